/*
 * Four-digit PIN keypad. Digit keys fill four boxes from left to right, and backspace clears the
 * rightmost filled box. When the fourth box fills, the typed digits are joined and compared with
 * the "confirmpassword" string saved in shared preferences. A match plays a sound if the "sound"
 * setting is on and then finishes the hosting Activity, so the context must be an Activity. A
 * mismatch empties every box and shows a message. The boxes only display the digits; the digits
 * themselves are kept in typed1 to typed4, and setPassword reads the boxes to choose the next
 * slot. The forgot-password link opens a reset screen and finishes the window held in
 * Eiffel_Starting_Window's static instance.
 */
package com.quatevo.paintart.pinscreen.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PinKeypadView extends RelativeLayout {


    /**
     * Each slot is written when its box fills and is never cleared. Boxes fill in order and
     * backspace clears from the right, so each slot always holds the digit currently shown in its
     * box.
     */
    String typed1 = "", typed2 = "", typed3 = "", typed4 = "";

    int attempts = 0;

    /**
     * Read when the view is constructed, so a PIN saved later is not seen by this instance.
     */
    String confirmPassword;

    private EditText pinDigit1, pinDigit2, pinDigit3, pinDigit4;

    private TextView key1, key2, key3, key4, key5, key6, key7, key8, key9, key0, backspaceKey, statusText, forgotPasswordText;

    private Context context;

    private SharedPreferences prefs, settingsPrefs;

    MediaPlayer soundPlayer;
    /**
     * Read again from settings on every correct entry.
     */
    boolean soundOn;

    public PinKeypadView(Context context) {

        super(context);
        this.context = context;

        initViews();

        prefs = context.getSharedPreferences(PreferenceKeys.preferenceName, Context.MODE_PRIVATE);
        // Holds the "sound" flag checked after a successful match.
        settingsPrefs = context.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);

        confirmPassword = prefs.getString("confirmpassword", "");

        // MediaPlayer.create returns an already prepared player, so start() can be called without
        // preparing it. It returns null if the resource cannot be loaded.
        soundPlayer = MediaPlayer.create(context, R.raw.tape);
    }

    private void initViews() {

        prefs = context.getSharedPreferences(PreferenceKeys.preferenceName, Context.MODE_PRIVATE);
        confirmPassword = prefs.getString("confirmpassword", "");


        // Inflated with no parent and added to this view, so the lookups below and in initKeys
        // search its children.
        RelativeLayout keypadView = (RelativeLayout) View.inflate(getContext(), R.layout.locker_keypad_layout, null);
        addView(keypadView);

        pinDigit1 = findViewById(R.id.first);
        pinDigit2 = findViewById(R.id.second);
        pinDigit3 = findViewById(R.id.third);
        pinDigit4 = findViewById(R.id.fourth);

        initKeys();
    }

    private void initKeys() {

        key1 = findViewById(R.id.key1);
        key2 = findViewById(R.id.key2);
        key3 = findViewById(R.id.key3);
        key4 = findViewById(R.id.key4);
        key5 = findViewById(R.id.key5);
        key6 = findViewById(R.id.key6);
        key7 = findViewById(R.id.key7);
        key8 = findViewById(R.id.key8);
        key9 = findViewById(R.id.key9);
        key0 = findViewById(R.id.key0);
        backspaceKey = findViewById(R.id.keyX);

        statusText = findViewById(R.id.status_text_pin);
        forgotPasswordText = findViewById(R.id.forgotPasswordTextView);

        // One Typeface is loaded from assets and shared by every key and label. setTextSize(float)
        // takes the sizes below in scaled pixels.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/emona.otf");

        key1.setTextSize(35);
        key1.setTypeface(tf);
        key2.setTypeface(tf);
        key2.setTextSize(35);
        key3.setTypeface(tf);
        key3.setTextSize(35);
        key4.setTypeface(tf);
        key4.setTextSize(35);
        key5.setTypeface(tf);
        key5.setTextSize(35);
        key6.setTypeface(tf);
        key6.setTextSize(35);
        key7.setTypeface(tf);
        key7.setTextSize(35);
        key8.setTypeface(tf);
        key8.setTextSize(35);
        key9.setTypeface(tf);
        key9.setTextSize(35);
        key0.setTypeface(tf);
        key0.setTextSize(35);
        backspaceKey.setTypeface(tf);
        backspaceKey.setTextSize(20);

        statusText.setTypeface(tf);
        statusText.setTextSize(25);
        forgotPasswordText.setTypeface(tf);
        forgotPasswordText.setTextSize(20);


        // Each digit key sends its own digit, as a one-character string, to setPassword.
        key1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setPassword("1");
            }
        });

        key2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setPassword("2");
            }
        });

        key3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setPassword("3");
            }
        });

        key4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setPassword("4");
            }
        });

        key5.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setPassword("5");
            }
        });

        key6.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setPassword("6");
            }
        });

        key7.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setPassword("7");
            }
        });

        key8.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setPassword("8");
            }
        });

        key9.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setPassword("9");
            }
        });

        key0.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setPassword("0");
            }
        });

        backspaceKey.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Puts the prompt back, replacing any mismatch message.
                statusText.setText(R.string.enterPinText);

                // Checks from the last box backward, so only the rightmost filled box is cleared.
                // Its border switches to the selected style to mark it as the next slot. If every
                // box is empty, only the prompt changes.
                if (!pinDigit4.getText().toString().equalsIgnoreCase("")) {
                    pinDigit4.setBackgroundResource(R.drawable.selected_pin_border);
                    pinDigit4.setText("");
                } else if (!pinDigit3.getText().toString().equalsIgnoreCase("")) {
                    pinDigit3.setBackgroundResource(R.drawable.selected_pin_border);
                    pinDigit3.setText("");
                } else if (!pinDigit2.getText().toString().equalsIgnoreCase("")) {
                    pinDigit2.setBackgroundResource(R.drawable.selected_pin_border);
                    pinDigit2.setText("");
                } else if (!pinDigit1.getText().toString().equalsIgnoreCase("")) {
                    pinDigit1.setBackgroundResource(R.drawable.selected_pin_border);
                    pinDigit1.setText("");
                }

            }
        });

        forgotPasswordText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // NO_HISTORY keeps the reset screen off the back stack once the user leaves it.
                // NEW_TASK lets the start succeed from any kind of context.
                Intent intent = new Intent(context, Eiffel__Forget_Password.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // Finishes the window referenced by the static instance field after the reset
                // screen has been launched.
                Eiffel_Starting_Window.instance.finish();
            }
        });
    }

    void setPassword(String key) {

        // Puts the key in the leftmost empty box and clears the status line. If all four boxes are
        // already full, no box changes.
        if (pinDigit1.getText().toString().equalsIgnoreCase("")) {

            typed1 = key;
            pinDigit1.setText(key);
            pinDigit1.setBackgroundResource(R.drawable.unselected_pin_border);
            statusText.setText("");

        } else if (pinDigit2.getText().toString().equalsIgnoreCase("")) {

            typed2 = key;
            pinDigit2.setText(key);
            pinDigit2.setBackgroundResource(R.drawable.unselected_pin_border);
            statusText.setText("");

        } else if (pinDigit3.getText().toString().equalsIgnoreCase("")) {

            typed3 = key;
            pinDigit3.setText(key);
            pinDigit3.setBackgroundResource(R.drawable.unselected_pin_border);
            statusText.setText("");

        } else if (pinDigit4.getText().toString().equalsIgnoreCase("")) {

            typed4 = key;
            pinDigit4.setText(key);
            pinDigit4.setBackgroundResource(R.drawable.unselected_pin_border);
            statusText.setText("");

        }


        // A filled fourth box means all four are filled, since boxes only fill in order. Keys 1,
        // 2, 3, 4 produce "1234", which is then compared exactly with the saved string.
        if (!pinDigit4.getText().toString().equalsIgnoreCase("")) {

            String password = typed1 + typed2 + typed3 + typed4;

            if (password.equals(confirmPassword)) {

                // Only the setting is read here; the player was created in the constructor.
                soundOn = settingsPrefs.getBoolean("sound", false);
                if (soundOn) {
                    soundPlayer.start();
                }

                ((Activity) context).finish();

            } else {

                // Clears every box and restores the selected borders, ready for a fresh entry. The
                // typed fields keep the old digits until new keys overwrite them.
                statusText.setText("Pincode not matched");
                pinDigit4.setBackgroundResource(R.drawable.selected_pin_border);
                pinDigit4.setText("");
                pinDigit3.setBackgroundResource(R.drawable.selected_pin_border);
                pinDigit3.setText("");
                pinDigit2.setBackgroundResource(R.drawable.selected_pin_border);
                pinDigit2.setText("");
                pinDigit1.setBackgroundResource(R.drawable.selected_pin_border);
                pinDigit1.setText("");
            }
        }
    }
}
