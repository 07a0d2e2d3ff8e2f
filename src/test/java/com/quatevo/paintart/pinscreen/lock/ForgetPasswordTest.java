/*
 * Robolectric tests of the recovery screen Eiffel__Forget_Password. Before each test the stored
 * question and answer are seeded in "mypreference". The tests then drive the screen by typing into
 * its answer field and clicking its buttons. The first test walks through empty, wrong and right
 * answers and checks what is started and finished. The second checks where the back button leads.
 */
package com.quatevo.paintart.pinscreen.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void saveRecoveryAnswer() {
        // commit() writes synchronously, so the question is stored before any activity in the test
        // is set up and reads it.
        app.getSharedPreferences("mypreference", 0).edit().putString("Question", "What is your hobby?").putString("Answer", "Chess").commit();
    }

    /**
     * Types an answer, clicks submit and returns the error label's text, which is how the tests
     * read each outcome.
     */
    private static String submit(Eiffel__Forget_Password screen, String answer) {
        ((EditText) screen.rootView.findViewById(R.id.answer_input)).setText(answer);
        screen.rootView.findViewById(R.id.submit_button).performClick();
        return screen.errorLabel.getText().toString();
    }

    @Test
    public void rightAnswerInAnyCaseOpensMainAndClosesTheLock() {
        Eiffel_Starting_Window lock = Robolectric.setupActivity(Eiffel_Starting_Window.class);
        Eiffel__Forget_Password screen = Robolectric.setupActivity(Eiffel__Forget_Password.class);
        assertEquals("What is your hobby?", ((TextView) screen.rootView.findViewById(R.id.set_question_test)).getText().toString());
        // Empty input gets its own message, separate from a mismatch.
        assertEquals("Please enter your Answer", submit(screen, ""));
        assertEquals("Answer not match", submit(screen, "Golf"));
        assertFalse(screen.isFinishing());

        // "cHESS" matches the stored "Chess", so the comparison ignores case.
        submit(screen, "cHESS");
        assertEquals(Eiffel_Main_activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // A right answer finishes both the recovery screen and the lock window that was set up
        // first.
        assertTrue(screen.isFinishing() && lock.isFinishing());
    }

    @Test
    public void backButtonReturnsToTheLockWindow() {
        Eiffel__Forget_Password screen = Robolectric.setupActivity(Eiffel__Forget_Password.class);
        screen.rootView.findViewById(R.id.back_button).performClick();
        Intent lock = shadowOf(screen).getNextStartedActivity();
        assertEquals(Eiffel_Starting_Window.class.getName(), lock.getComponent().getClassName());
        // CLEAR_TOP brings back an existing lock window and clears the activities above it.
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(screen.isFinishing());
    }
}
