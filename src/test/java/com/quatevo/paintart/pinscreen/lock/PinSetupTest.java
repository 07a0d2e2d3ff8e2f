/*
 * Drives the PIN setup screen and the recovery-question screen under Robolectric by clicking their
 * buttons, then checks what they write to shared preferences and which activity or service they
 * start. The helper enter types one PIN as a full entry. A first entry only asks for confirmation,
 * and a matching second entry stores the PIN and moves on to the recovery screen. The recovery
 * test checks that an empty answer is refused before it checks the stored question, answer, flag
 * and lock setting.
 */
package com.quatevo.paintart.pinscreen.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.quatevo.paintart.pinscreen.lock.pinlock_rec.Eiffel_Screen_serv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PinSetupTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Ordered so that a digit's value is its index, so DIGITS[3] is R.id.digit_3.
     */
    private static final int[] DIGITS = {R.id.digit_0, R.id.digit_1, R.id.digit_2, R.id.digit_3, R.id.digit_4, R.id.digit_5, R.id.digit_6, R.id.digit_7, R.id.digit_8, R.id.digit_9};

    private static void enter(Eiffel_Setpincode screen, String pin) {
        for (char c : pin.toCharArray()) {
            // Subtracting '0' turns a character into its digit value: '7' - '0' is 7. The pin must
            // hold only '0'–'9', since any other character falls outside the array and throws
            // ArrayIndexOutOfBoundsException.
            screen.findViewById(DIGITS[c - '0']).performClick();
        }
        // Submit comes after every digit, so each call is one complete entry; two calls are needed
        // to set a PIN.
        screen.findViewById(R.id.digit_submit).performClick();
    }

    @Test
    public void matchingSecondEntryStoresThePinAndOpensTheRecoveryQuestion() {
        Eiffel_Setpincode screen = Robolectric.setupActivity(Eiffel_Setpincode.class);
        enter(screen, "1904");
        // After the first entry, the screen asks for confirmation and does not yet store anything.
        assertEquals("Enter Confirm Pincode", screen.messageView.getText().toString());
        enter(screen, "1904");
        // Mode 0 is MODE_PRIVATE; the PIN is read back under "confirmpassword".
        assertEquals("1904", app.getSharedPreferences(PreferenceKeys.preferenceName, 0).getString("confirmpassword", null));
        assertEquals(Eiffel__Default_code.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void mismatchIsRefusedAndClearEmptiesTheLastBox() {
        Eiffel_Setpincode screen = Robolectric.setupActivity(Eiffel_Setpincode.class);
        enter(screen, "1234");
        enter(screen, "1235");
        assertEquals("Pincode not matched", screen.messageView.getText().toString());
        // Reading with a null default shows that nothing was stored after the mismatch.
        assertNull(app.getSharedPreferences(PreferenceKeys.preferenceName, 0).getString("confirmpassword", null));

        screen.findViewById(R.id.digit_7).performClick();
        screen.findViewById(R.id.digit_8).performClick();
        // After typing 7 and 8, clear removes only the last digit, so box 1 keeps "7" and box 2 is
        // empty.
        screen.findViewById(R.id.digit_clear).performClick();
        assertEquals("7", ((Button) screen.findViewById(R.id.digitBox1)).getText().toString());
        assertEquals("", ((Button) screen.findViewById(R.id.digitBox2)).getText().toString());
    }

    @Test
    public void recoveryAnswerIsStoredAndTurnsTheLockOn() {
        Eiffel__Default_code screen = Robolectric.setupActivity(Eiffel__Default_code.class);
        ((Spinner) screen.findViewById(R.id.question_spinner)).setSelection(2);
        // Selection changes are delivered through the main looper, so idling it lets the screen
        // see index 2 before submit.
        shadowOf(Looper.getMainLooper()).idle();
        Button submit = screen.findViewById(R.id.forget_answer);
        submit.performClick();
        // With no answer typed, the screen shows a toast and starts nothing.
        assertEquals("write answer", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        ((EditText) screen.findViewById(R.id.answer_input)).setText("Paris");
        submit.performClick();
        // The recovery answer goes to a different preference file than the PIN.
        SharedPreferences answers = app.getSharedPreferences("mypreference", 0);
        assertEquals("What is your favourite city?", answers.getString("Question", null));
        assertEquals("Paris", answers.getString("Answer", null));
        assertEquals("pinable", answers.getString("Pin", null));
        assertTrue(app.getSharedPreferences("SettingPreference", 0).getBoolean("ScreenLock_Preference", false));
        assertEquals(Eiffel_Screen_serv.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(Eiffel_Main_activity.class.getName(), main.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
