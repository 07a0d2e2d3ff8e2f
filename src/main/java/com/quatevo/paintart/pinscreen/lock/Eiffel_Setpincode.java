/*
 * Screen where the user creates a four-digit PIN by typing it twice on an on-screen keypad. Each
 * digit key fills the first empty box of four and records the digit in a matching string field,
 * clear empties the last filled box, and submit acts only when the fourth box is filled. The first
 * submit stores the entry as firstPin, resets the boxes and switches to confirm mode. The second
 * submit compares the new entry with firstPin: on a match it saves the PIN to preferences and
 * opens Eiffel__Default_code, otherwise it clears the boxes and stays in confirm mode. A banner ad
 * is loaded on creation, and Back leads to Eiffel_Main_activity.
 */
package com.quatevo.paintart.pinscreen.lock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class Eiffel_Setpincode extends AppCompatActivity implements View.OnClickListener {
    private SharedPreferences prefs, settingsPrefs;
    TextView messageView;
    RelativeLayout rootLayout;

    /**
     * The box text decides which positions are filled: every check for an empty slot reads the box
     * text, not the digit strings.
     */
    private Button digitBox1, digitBox2, digitBox3, digitBox4;
    /**
     * Clearing a box leaves its string as it was, but refilling that box overwrites it, so once
     * all four boxes are full the concatenated strings match what is shown.
     */
    String digit1 = "", digit2 = "", digit3 = "", digit4 = "";

    String firstPin, confirmPin;

    Intent intent;

    /**
     * False while the first entry is typed and true after the first full submit; nothing sets it
     * back, so after a mismatch only the confirmation is asked for again.
     */
    private boolean confirming = false;
    private AdView adView;

    /**
     * Fills boxes strictly in order and ignores the key once all four hold a digit; for example,
     * pressing 7, 3 and then 5 fills boxes 1 to 3 and leaves box 4 empty.
     */
    void addDigit(String toAdd) {

        if (digitBox1.getText().toString().equalsIgnoreCase("")) {
            digit1 = toAdd;
            digitBox1.setText(toAdd);
            digitBox1.setBackgroundResource(R.drawable.circle_shape_filled);
        } else if (digitBox2.getText().toString().equalsIgnoreCase("")) {
            digit2 = toAdd;
            digitBox2.setText(toAdd);
            digitBox2.setBackgroundResource(R.drawable.circle_shape_filled);
        } else if (digitBox3.getText().toString().equalsIgnoreCase("")) {
            digit3 = toAdd;
            digitBox3.setText(toAdd);
            digitBox3.setBackgroundResource(R.drawable.circle_shape_filled);
        } else if (digitBox4.getText().toString().equalsIgnoreCase("")) {
            digit4 = toAdd;
            digitBox4.setText(toAdd);
            digitBox4.setBackgroundResource(R.drawable.circle_shape_filled);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.digit_0:
                addDigit("0");
                break;
            case R.id.digit_1:
                addDigit("1");
                break;
            case R.id.digit_2:
                addDigit("2");
                break;
            case R.id.digit_3:
                addDigit("3");
                break;
            case R.id.digit_4:
                addDigit("4");
                break;
            case R.id.digit_5:
                addDigit("5");
                break;
            case R.id.digit_6:
                addDigit("6");
                break;
            case R.id.digit_7:
                addDigit("7");
                break;
            case R.id.digit_8:
                addDigit("8");
                break;
            case R.id.digit_9:
                addDigit("9");
                break;
            case R.id.digit_clear:
                // Clears from the right like a backspace: with boxes 1 to 3 filled, clear empties
                // box 3 and the next digit goes back into box 3.
                if (!digitBox4.getText().toString().equalsIgnoreCase("")) {
                    digitBox4.setText("");
                    digitBox4.setBackgroundResource(R.drawable.circle_shape);
                } else if (!digitBox3.getText().toString().equalsIgnoreCase("")) {
                    digitBox3.setText("");
                    digitBox3.setBackgroundResource(R.drawable.circle_shape);
                } else if (!digitBox2.getText().toString().equalsIgnoreCase("")) {
                    digitBox2.setText("");
                    digitBox2.setBackgroundResource(R.drawable.circle_shape);
                } else if (!digitBox1.getText().toString().equalsIgnoreCase("")) {
                    digitBox1.setText("");
                    digitBox1.setBackgroundResource(R.drawable.circle_shape);
                }
                break;
            case R.id.digit_submit:

                // Box 4 only fills after boxes 1 to 3, so a filled box 4 means a complete
                // four-digit entry; submitting with fewer digits does nothing.
                if (!digitBox4.getText().toString().equalsIgnoreCase("")) {
                    if (!confirming) {
                        // For example, digits 2, 5, 8 and 0 typed in order give "2580".
                        firstPin = digit1 + digit2 + digit3 + digit4;

                        digitBox1.setText("");
                        digitBox2.setText("");
                        digitBox3.setText("");
                        digitBox4.setText("");

                        // The strings are reset along with the boxes, so the confirmation is built
                        // only from digits typed after this point.
                        digit1 = "";
                        digit2 = "";
                        digit3 = "";
                        digit4 = "";
                        digitBox1.setBackgroundResource(R.drawable.circle_shape);
                        digitBox2.setBackgroundResource(R.drawable.circle_shape);
                        digitBox3.setBackgroundResource(R.drawable.circle_shape);
                        digitBox4.setBackgroundResource(R.drawable.circle_shape);
                        messageView.setText("Enter Confirm Pincode");
                        confirming = true;

                    } else {
                        if (confirming) {
                            digitBox1.setBackgroundResource(R.drawable.circle_shape);
                            digitBox2.setBackgroundResource(R.drawable.circle_shape);
                            digitBox3.setBackgroundResource(R.drawable.circle_shape);
                            digitBox4.setBackgroundResource(R.drawable.circle_shape);

                            // All four strings were rewritten while the boxes were refilled, so
                            // this is exactly the confirmation entry.
                            confirmPin = digit1 + digit2 + digit3 + digit4;

                            if (confirmPin.equals(firstPin)) {
                                // commit writes synchronously, so the PIN is stored under
                                // confirmpassword before the next screen is started.
                                prefs.edit().putString("confirmpassword", confirmPin).commit();

                                Intent i = new Intent(this, Eiffel__Default_code.class);
                                startActivity(i);

                                finish();
                            } else {
                                messageView.setText("Pincode not matched");
                                Toast.makeText(getApplicationContext(), "Password not matched", Toast.LENGTH_SHORT).show();
                                digitBox1.setText("");
                                digitBox1.setBackgroundResource(R.drawable.circle_shape);
                                digitBox2.setText("");
                                digitBox2.setBackgroundResource(R.drawable.circle_shape);
                                digitBox3.setText("");
                                digitBox3.setBackgroundResource(R.drawable.circle_shape);
                                digitBox4.setText("");
                                digitBox4.setBackgroundResource(R.drawable.circle_shape);

                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pincodeset_layout);
        // Back leaves PIN setup without saving, and any first entry typed so far is discarded
        // along with this activity.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                intent = new Intent(Eiffel_Setpincode.this,Eiffel_Main_activity.class);
                startActivity(intent);
                finish();
            }
        });

        // The initialization result is ignored, and the ad request below is issued straight away
        // without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        rootLayout = findViewById(R.id.pincode_set_root_layout);
        // Opened by the shared file name in PreferenceKeys, so other screens using that constant
        // see the saved PIN.
        prefs = getSharedPreferences(PreferenceKeys.preferenceName, MODE_PRIVATE);
        settingsPrefs = getSharedPreferences("SettingPreference", MODE_PRIVATE);

        digitBox1 = findViewById(R.id.digitBox1);
        digitBox2 = findViewById(R.id.digitBox2);
        digitBox3 = findViewById(R.id.digitBox3);
        digitBox4 = findViewById(R.id.digitBox4);

        messageView = findViewById(R.id.enterMessageView);

        TextView digit_0 = findViewById(R.id.digit_0);
        TextView digit_1 = findViewById(R.id.digit_1);
        TextView digit_2 = findViewById(R.id.digit_2);
        TextView digit_3 = findViewById(R.id.digit_3);
        TextView digit_4 = findViewById(R.id.digit_4);
        TextView digit_5 = findViewById(R.id.digit_5);
        TextView digit_6 = findViewById(R.id.digit_6);
        TextView digit_7 = findViewById(R.id.digit_7);
        TextView digit_8 = findViewById(R.id.digit_8);
        TextView digit_9 = findViewById(R.id.digit_9);
        TextView digit_clear = findViewById(R.id.digit_clear);
        TextView digit_submit = findViewById(R.id.digit_submit);

        digit_0.setOnClickListener(this);
        digit_1.setOnClickListener(this);
        digit_2.setOnClickListener(this);
        digit_3.setOnClickListener(this);
        digit_4.setOnClickListener(this);
        digit_5.setOnClickListener(this);
        digit_6.setOnClickListener(this);
        digit_7.setOnClickListener(this);
        digit_8.setOnClickListener(this);
        digit_9.setOnClickListener(this);
        digit_clear.setOnClickListener(this);
        digit_submit.setOnClickListener(this);

        // The digit and clear keys share one text size; the submit key gets a smaller one.
        digit_1.setTextSize(35);
        digit_2.setTextSize(35);
        digit_3.setTextSize(35);
        digit_4.setTextSize(35);
        digit_5.setTextSize(35);
        digit_6.setTextSize(35);
        digit_7.setTextSize(35);
        digit_8.setTextSize(35);
        digit_9.setTextSize(35);
        digit_0.setTextSize(35);
        digit_clear.setTextSize(35);
        digit_submit.setTextSize(22);

        messageView.setText("Create New Pincode");
    }

}
