/*
 * Shows the security-question recovery screen as a full-screen overlay above the lock window.
 * onCreate builds the overlay the same way Eiffel_Starting_Window does and displays the question
 * saved under "Question". On submit it compares the typed text with "Answer" from the
 * "mypreference" file, ignoring case. A match opens Eiffel_Main_activity and finishes both this
 * screen and the lock window through its static instance. The back button relaunches the lock
 * window instead. The lifecycle callbacks keep MyApplication.forgetPasswordShown set and the task
 * in front, and onDestroy removes the overlay and handles the "index" flag as the lock window
 * does.
 */
package com.quatevo.paintart.pinscreen.lock;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Eiffel__Forget_Password extends AppCompatActivity {
    /**
     * Static references to the latest instance, set during onCreate.
     */
    static Activity currentActivity;

    static Eiffel__Forget_Password instance;
    Button backButton;
    EditText answerInput;
    TextView questionLabel, errorLabel;
    Button submitButton;
    String[] questions = {"What is your pet name?", "What is your date of birth?", "What is your favourite city?", "What is your hobby?"};
    SharedPreferences pinPreferences, settingsPreferences;
    /**
     * Static editor for "SettingPreference", used by onDestroy to reset "index".
     */
    static SharedPreferences.Editor settingsEditor;
    RelativeLayout rootView;
    WindowManager windowManager;
    /**
     * savedQuestion is read once in onCreate; typedAnswer holds the most recent non-empty
     * submission.
     */
    String savedQuestion, typedAnswer;

    /**
     * Uses the same short-side/long-side swap as the lock window; a 1080x2400 portrait reading is
     * returned unchanged.
     */
    public static Point getPortraitScreenSize(Context context) {
        Point point = new Point();
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        defaultDisplay.getRealSize(point);
        // Always report the size in portrait orientation.
        int shortSide = Math.min(point.x, point.y);
        int longSide = Math.max(point.x, point.y);
        point.x = shortSide;
        point.y = longSide;
        return point;
    }

    public void adjustSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isAcceptingText()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    public final void bringTaskToFront() {
        try {
            ((ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE)).moveTaskToFront(getTaskId(), 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back never finishes this screen; it only brings the task to the front again.
     */
    @Override
    public void onBackPressed() {
        bringTaskToFront();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        WindowManager.LayoutParams layoutParams;
        super.onCreate(bundle);
        // The same layout is set as content here and is also inflated into the overlay below;
        // every view lookup and listener uses the copy in rootView.
        setContentView(R.layout.forget_in_pinscreen);
        instance = this;

        // Overlay window type depends on the platform version.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_TOAST, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD, PixelFormat.TRANSLUCENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD, PixelFormat.TRANSLUCENT);
        } else {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD, PixelFormat.TRANSLUCENT);
        }

        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        rootView = new RelativeLayout(getBaseContext());
        getWindow().setAttributes(layoutParams);

        Point sz = getPortraitScreenSize(this);
        layoutParams.width = sz.x;
        layoutParams.height = sz.y;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        View.inflate(this, R.layout.forget_in_pinscreen, rootView);
        try {
            // If the overlay cannot be added, the process exits with status 0.
            windowManager.addView(rootView, layoutParams);
        } catch (Exception e) {
            System.exit(0);
        }

        currentActivity = this;

        settingsPreferences = getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        settingsEditor = settingsPreferences.edit();

        pinPreferences = getSharedPreferences("mypreference", MODE_PRIVATE);
        // Null when no question was ever saved, in which case setText shows an empty label.
        savedQuestion = pinPreferences.getString("Question", null);

        questionLabel = rootView.findViewById(R.id.set_question_test);
        backButton = rootView.findViewById(R.id.back_button);
        errorLabel = rootView.findViewById(R.id.error_label);
        // The error label starts hidden and is shown only after an empty or wrong submission;
        // touching the answer field hides it again.
        errorLabel.setVisibility(View.INVISIBLE);
        errorLabel.setText("Answer not match");
        questionLabel.setText(savedQuestion);
        answerInput = rootView.findViewById(R.id.answer_input);
        submitButton = rootView.findViewById(R.id.submit_button);

        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.BLACK);
        window.setNavigationBarColor(Color.BLACK);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input shows "Please enter your Answer". Otherwise the saved answer is
                // compared ignoring case, so "Paris" matches "paris".
                if (!answerInput.getText().toString().isEmpty()) {
                    typedAnswer = answerInput.getText().toString();
                    if (pinPreferences.getString("Answer", null).equalsIgnoreCase(typedAnswer)) {
                        adjustSoftInput();
                        Intent intent = new Intent(Eiffel__Forget_Password.this, Eiffel_Main_activity.class);
                        startActivity(intent);
                        // Finishes the lock window through its static instance, so both screens
                        // remove their overlays in their own onDestroy.
                        Eiffel_Starting_Window.instance.finish();
                        finish();
                    } else {
                        errorLabel.setText("Answer not match");
                        errorLabel.setVisibility(View.VISIBLE);
                    }
                } else {
                    errorLabel.setVisibility(View.VISIBLE);
                    errorLabel.setText("Please enter your Answer");
                }
            }
        });
        answerInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                errorLabel.setVisibility(View.INVISIBLE);
                // Returning false lets the EditText still handle the touch, so focus and the
                // cursor keep working.
                return false;
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adjustSoftInput();
                Intent intent = new Intent(Eiffel__Forget_Password.this, Eiffel_Starting_Window.class);
                // NEW_TASK with CLEAR_TOP relaunches the lock window and clears activities above
                // any existing instance, and then this screen finishes.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
            }
        });
        // Immersive mode and the black bars are applied again after the listeners are set, and
        // onResume reapplies them as well.
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        Window window1 = getWindow();
        window1.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window1.setStatusBarColor(Color.BLACK);
        window1.setNavigationBarColor(Color.BLACK);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same "index" handling as the lock window: a non-zero value is reset to 0 and leaves
        // forgetPasswordShown true, while zero clears the flag.
        if(settingsPreferences.getInt("index", 0) == 0){
            MyApplication.forgetPasswordShown = false;
        }
        else{
            settingsEditor.putInt("index", 0);
            settingsEditor.commit();
            MyApplication.forgetPasswordShown = true;
        }
        windowManager.removeView(rootView);
        rootView.removeAllViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Skips Activity's default key handling for every key.
        return false;
    }

    @Override
    protected void onPause() {
        // Each pause marks the screen as shown and brings the task forward.
        MyApplication.forgetPasswordShown = true;
        bringTaskToFront();
        super.onPause();
    }

    @Override
    protected void onResume() {
        MyApplication.forgetPasswordShown = true;
        super.onResume();
        // Each resume reapplies immersive mode and the black bars before bringing the task to the
        // front.
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.BLACK);
        window.setNavigationBarColor(Color.BLACK);
        bringTaskToFront();
    }
}
