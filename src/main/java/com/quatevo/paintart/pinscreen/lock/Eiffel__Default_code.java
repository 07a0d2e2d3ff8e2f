/*
 * Collects a security question and answer while a PIN lock is set up, then returns to
 * Eiffel_Main_activity. On creation it overwrites the "secondlock" and "Pin" entries in the
 * "mypreference" file, and it stores the chosen question text whenever the spinner selection
 * changes. Submitting a non-empty answer saves "Answer" and sets "Pin" to "pinable". If
 * "ScreenLock_Preference" in the settings file is still off, it turns it on and starts
 * Eiffel_Screen_serv. It then opens Eiffel_Main_activity with CLEAR_TOP. Pressing back also goes
 * to Eiffel_Main_activity.
 */
package com.quatevo.paintart.pinscreen.lock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.quatevo.paintart.pinscreen.lock.pinlock_rec.Eiffel_Screen_serv;

public class Eiffel__Default_code extends AppCompatActivity {

    Intent mainIntent;
    Button submitButton;
    /**
     * Question texts for the spinner; the chosen text itself, not its index, is saved under
     * "Question", which the forget-password screen later displays.
     */
    String[] questions = {"What is your pet name?", "What is your date of birth?", "What is your favourite city?", "What is your hobby?"};
    EditText answerInput;
    Spinner questionSpinner;
    SharedPreferences pinPreferences, settingsPreferences;

    /**
     * Sets this window's soft input state to hidden, but only while the input method reports that
     * it is accepting text.
     */
    public void adjustSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isAcceptingText()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_email_not_activity);

        // Back opens Eiffel_Main_activity and finishes this screen instead of returning to
        // whatever started it.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                mainIntent = new Intent(Eiffel__Default_code.this, Eiffel_Main_activity.class);
                startActivity(mainIntent);
                finish();
            }
        });

        questionSpinner = findViewById(R.id.question_spinner);
        answerInput = findViewById(R.id.answer_input);
        submitButton = findViewById(R.id.forget_answer);
        submitButton.setText("Submit");
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, questions);
        pinPreferences = getSharedPreferences("mypreference", Context.MODE_PRIVATE);
        settingsPreferences = getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        questionSpinner.setAdapter(arrayAdapter);

        // This runs on every creation, so both entries are overwritten before any answer is
        // submitted, and leaving with back keeps them overwritten.
        SharedPreferences.Editor pinPreferencesEditor = pinPreferences.edit();
        pinPreferencesEditor.putString("secondlock", "");
        pinPreferencesEditor.putString("Pin", "");
        pinPreferencesEditor.commit();

        // A Spinner reports its initial selection once it is laid out, so the first question is
        // normally saved even if the user never changes it.
        questionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                int index = questionSpinner.getSelectedItemPosition();
                SharedPreferences.Editor editor = pinPreferences.edit();
                editor.putString("Question", questions[index]);
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(getApplicationContext(), "No selected", Toast.LENGTH_SHORT).show();
            }
        });


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty answer only shows a toast, and nothing is saved.
                if (answerInput.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "write answer", Toast.LENGTH_SHORT).show();
                } else {
                    adjustSoftInput();
                    Toast.makeText(getApplicationContext(), "password successfully created", Toast.LENGTH_SHORT).show();
                    SharedPreferences.Editor pinPreferencesEditor = pinPreferences.edit();
                    pinPreferencesEditor.putString("Answer", answerInput.getText().toString());
                    pinPreferencesEditor.putString("Pin", "pinable");
                    pinPreferencesEditor.commit();
                    // The flag is set and the service started only when screen lock was off; if it
                    // was already on, only the answer and the pin marker are updated.
                    if (!settingsPreferences.getBoolean("ScreenLock_Preference", false)) {
                        settingsPreferences.edit().putBoolean("ScreenLock_Preference", true).commit();
                        // On API 26 and later, both startForegroundService and startService are
                        // called with the same intent.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(new Intent(Eiffel__Default_code.this, Eiffel_Screen_serv.class));
                        }
                        startService(new Intent(Eiffel__Default_code.this, Eiffel_Screen_serv.class));
                    }
                    Intent intent = new Intent(Eiffel__Default_code.this, Eiffel_Main_activity.class);
                    // CLEAR_TOP removes any activities that sit above an existing
                    // Eiffel_Main_activity in the task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
}
