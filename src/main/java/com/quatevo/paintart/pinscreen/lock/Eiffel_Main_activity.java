/*
 * Main settings screen: it loads a banner ad, schedules an in-app review prompt, and connects each
 * settings row to a handler that either flips a stored flag or opens another screen. The lock and
 * sound rows read and write booleans in the "SettingPreference" file through the shared prefs
 * field, and the two update methods paint the on and off backgrounds from those same keys. Turning
 * the lock on needs overlay permission, notification-listener access and a saved "Answer" in
 * "mypreference". When any of these is missing, the user goes to the screen that supplies it and
 * this one closes. The lock service is started or stopped along with the lock flag.
 */
package com.quatevo.paintart.pinscreen.lock;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.quatevo.paintart.pinscreen.lock.pinlock_rec.Eiffel_Screen_serv;
import com.quatevo.paintart.pinscreen.lock.pinlock_rec.Eiffel__Color_Picker;

import java.util.Objects;

import dialog.ExitDialog;

public class Eiffel_Main_activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Each update method reassigns this to the "SettingPreference" file, and updateLockToggleIcon
     * runs last in onCreate, so every click handler reads and writes that file rather than the one
     * opened earlier in onCreate.
     */
    private SharedPreferences prefs;
    RelativeLayout topLayout;
    private RelativeLayout lockToggleLayout;
    ImageView lockToggleImage;
    private RelativeLayout soundToggleLayout;
    ImageView soundToggleImage;
    private RelativeLayout pinCodeLayout;
    RelativeLayout passwordLayout;
    private RelativeLayout themeLayout;
    private RelativeLayout colorPickerLayout;
    private RelativeLayout rateLayout;
    private RelativeLayout developerLayout;
    private RelativeLayout siteLayout;

    /**
     * Copy of "sound_Pre" taken at the start of each sound-row tap; true means sound is on now and
     * the tap turns it off.
     */
    boolean soundPending;
    /**
     * True when the current lock tap is about to enable the lock, that is, when the stored flag
     * was false.
     */
    boolean lockPending;

    /**
     * The lock-row handler sets this once the system listener list contains this package and never
     * clears it.
     */
    boolean listenerEnabled = false;

    /**
     * Read from the preference file named by PreferenceKeys before prefs is switched to
     * "SettingPreference"; it is "" when nothing is saved.
     */
    String confirmPassword;
    private AdView adView;

    private ReviewManager reviewManager;
    /**
     * Stays null until the review request succeeds, so a failed or slow request means no prompt.
     */
    private ReviewInfo reviewInfo;

    Intent nextIntent;


    /**
     * Replaces the default back handling for the life of this activity: back opens an ExitDialog
     * instead of closing, and the transparent window background lets the dialog's own layout set
     * its look.
     */
    private void addBackPressCallback() {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Dialog dialog = new ExitDialog(Eiffel_Main_activity.this, Eiffel_Main_activity.this);
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        });
    }

    /**
     * Paints the lock row from "ScreenLock_Preference", which defaults to false, so a fresh
     * install shows off; it also leaves prefs pointing at "SettingPreference".
     */
    private void updateLockToggleIcon() {
        prefs = getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        boolean isOn = prefs.getBoolean("ScreenLock_Preference", false);
        if (isOn) {
            lockToggleImage.setBackground(ContextCompat.getDrawable(this, R.drawable.on_bg));
        } else {
            lockToggleImage.setBackground(ContextCompat.getDrawable(this, R.drawable.off_bg));
        }
    }

    /**
     * Keyed on "sound"; the sound tap always writes "sound" and "sound_Pre" together, so both keys
     * hold the same state.
     */
    private void updateSoundToggleIcon() {
        prefs = getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        boolean isOn = prefs.getBoolean("sound", false);
        if (isOn) {
            soundToggleImage.setBackground(ContextCompat.getDrawable(this, R.drawable.on_bg));
        } else {
            soundToggleImage.setBackground(ContextCompat.getDrawable(this, R.drawable.off_bg));
        }
    }


    /**
     * Only a successful task stores its result; on failure reviewInfo stays null and
     * launchReviewFlow does nothing.
     */
    private void onReviewInfoLoaded(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            reviewInfo = task.getResult();
        }
    }

    /**
     * Runs whatever the outcome of the review flow and only writes a log line.
     */
    private static void onReviewFlowComplete(Task<Void> task) {
        Log.w("myApp", "Rating is completed");
    }

    /**
     * Starts the asynchronous request; its result arrives later in onReviewInfoLoaded.
     */
    void requestReviewInfo() {
        reviewManager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> req = reviewManager.requestReviewFlow();
        req.addOnCompleteListener(this::onReviewInfoLoaded);
    }

    /**
     * Does nothing unless the info has arrived; onCreate calls it once, 1000 ms after start, so a
     * request slower than that never shows the prompt.
     */
    void launchReviewFlow() {
        if (reviewInfo != null) {
            Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
            flow.addOnCompleteListener(Eiffel_Main_activity::onReviewFlowComplete);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the password row is routed here; it starts the system action for setting a new
        // device password, and any failure, such as no activity handling it, is swallowed.
        if (view.getId() == R.id.password) {
            try {
                startActivity(new Intent("android.app.action.SET_NEW_PASSWORD"));
            } catch (Exception ignored) {
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eiffel_main);

        // load ADS

        MobileAds.initialize(this, initializationStatus -> {
        });
        // The layout must contain R.id.adView, or loadAd throws a NullPointerException.
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        //    handle back press
        addBackPressCallback();

        requestReviewInfo();
        // Gives requestReviewInfo about one second to finish before launchReviewFlow checks
        // reviewInfo.
        new Handler().postDelayed(this::launchReviewFlow, 1000);

        topLayout = findViewById(R.id.topLayout);
        // This file supplies only confirmPassword; the update methods at the end of onCreate
        // switch prefs to "SettingPreference".
        prefs = getSharedPreferences(PreferenceKeys.preferenceName, MODE_PRIVATE);
        confirmPassword = prefs.getString("confirmpassword", "");
        lockToggleLayout = findViewById(R.id.toggleLayout);
        lockToggleImage = findViewById(R.id.toggleImage);
        soundToggleLayout = findViewById(R.id.toggleLayout1);
        soundToggleImage = findViewById(R.id.toggleImage1);
        pinCodeLayout = findViewById(R.id.pinCode);
        passwordLayout = findViewById(R.id.password);
        themeLayout = findViewById(R.id.theme);
        colorPickerLayout = findViewById(R.id.colorPicker);
        rateLayout = findViewById(R.id.rate);
        developerLayout = findViewById(R.id.developer);
        siteLayout = findViewById(R.id.site);

        // Checks overlay permission first, then notification access, then a saved PIN answer; the
        // tap flips the lock only when all three hold.
        lockToggleLayout.setOnClickListener(v -> {

            // The setting lists enabled listener components, and a substring match on the package
            // name counts as access granted.
            String enabledListeners =
                    Settings.Secure.getString(Eiffel_Main_activity.this.getContentResolver(),
                            "enabled_notification_listeners");
            String packageName = Eiffel_Main_activity.this.getPackageName();
            if (enabledListeners != null && enabledListeners.contains(packageName)) {
                listenerEnabled = true;
            }
            // On API 23 and later without overlay permission, the permission screen opens and this
            // activity finishes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(Eiffel_Main_activity.this.getApplicationContext())) {
                nextIntent = new Intent(Eiffel_Main_activity.this, Eiffel_Permission_Activity.class);
                startActivity(nextIntent);
            } else if (listenerEnabled) {
                // Repeats the overlay test; below API 23 it fails, so the handler returns without
                // toggling or finishing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(getApplicationContext()) && listenerEnabled) {
                    SharedPreferences appPreference = getSharedPreferences("mypreference", Context.MODE_PRIVATE);
                    String answer = appPreference.getString("Answer", "");
                    // An empty "Answer" means no PIN has been set up, so PIN setup opens and the
                    // handler falls through to finish().
                    if (answer.equals("")) {
                        Intent pinIntent = new Intent(Eiffel_Main_activity.this, Eiffel_Setpincode.class);

                        startActivity(pinIntent);
                    } else {
                        // The next tap switches to the opposite of the state the toggle shows.
                        lockPending = !prefs.getBoolean("ScreenLock_Preference", false);
                        // Example: a stored false gives lockPending true and the lock turns on; a
                        // stored true turns it off.
                        if (lockPending)//checking current state of UI
                        {
                            lockToggleImage.setBackground(ContextCompat.getDrawable(this, R.drawable.on_bg));
                            // Both branches write ScreenLock_Pre as the opposite of
                            // ScreenLock_Preference.
                            prefs.edit().putBoolean("ScreenLock_Preference",true).apply();
                            prefs.edit().putBoolean("ScreenLock_Pre", false).apply();
                            // On API 26 and later the service is also requested as a foreground
                            // service; the plain startService call below runs on every version.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                //start service
                                startForegroundService(new Intent(this, Eiffel_Screen_serv.class));
                            }
                            Intent i = new Intent(this, Eiffel_Screen_serv.class);
                            startService(i);
                        } else {
                            // AppUpdate_Receiver and the notification listener both read the flag
                            // cleared here to decide whether to act.
                            stopService(new Intent(Eiffel_Main_activity.this, Eiffel_Screen_serv.class));
                            lockToggleImage.setBackground(ContextCompat.getDrawable(this, R.drawable.off_bg));
                            prefs.edit().putBoolean("ScreenLock_Preference", false).apply();
                            prefs.edit().putBoolean("ScreenLock_Pre", true).apply();
                        }
                        // toggling keeps this screen open
                        return;
                    }
                } else {
                    return;
                }
            } else {
                // Without notification access the user goes to the access screen, which reopens
                // this screen once access is granted.
                nextIntent = new Intent(Eiffel_Main_activity.this, Eiffel_Notification_Permission.class);
                startActivity(nextIntent);
            }
            // Reached only after leaving for a permission or PIN screen; the toggle paths return
            // before this.
            finish();
        });

        soundToggleLayout.setOnClickListener(v -> {
            // A missing "sound_Pre" defaults to false, so the first tap turns sound on: both keys
            // become true and the icon shows on.
            soundPending = prefs.getBoolean("sound_Pre", false);
            if (!soundPending) {
                prefs.edit().putBoolean("sound", true).apply();    //    to keep record of current state
                prefs.edit().putBoolean("sound_Pre", true).apply();
                soundToggleImage.setBackground(ContextCompat.getDrawable(this, R.drawable.on_bg));
            } else {
                prefs.edit().putBoolean("sound", false).apply();    // to keep record of current state
                prefs.edit().putBoolean("sound_Pre", false).apply();
                soundToggleImage.setBackground(ContextCompat.getDrawable(this, R.drawable.off_bg));
            }

        });
        //site
        siteLayout.setOnClickListener(view -> {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://developer-site.example"));
            // resolveActivity returns null when no app can open the link, and then nothing is
            // started.
            try {
                //find if user has browser installed in his phone or not
                if (i.resolveActivity(getPackageManager()) != null) {
                    startActivity(i);//if he has browser pass intent to start browsing
                }
            } catch (Exception e) {
                i.setData(Uri.parse("https://play.google.com"));
            }

        });
        //pin code
        pinCodeLayout.setOnClickListener(view -> {
            // This activity finishes after opening PIN setup, while the theme and color rows keep
            // it on the back stack.
            Intent i = new Intent(Eiffel_Main_activity.this, Eiffel_Setpincode.class);
            Eiffel_Main_activity.this.startActivity(i);
            finish();
        });
        //theme
        themeLayout.setOnClickListener(view -> {
            Intent i = new Intent(Eiffel_Main_activity.this, Eiffel_Theme_Activity.class);
            startActivity(i);
        });


        //Colour picker
        colorPickerLayout.setOnClickListener(view -> {

            Intent i = new Intent(Eiffel_Main_activity.this, Eiffel__Color_Picker.class);
            startActivity(i);
        });
        //rate

        rateLayout.setOnClickListener(view -> {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // The store link is built from this app's own package name.
            i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            try {
                startActivity(i);
            } catch (Exception e) {
                i.setData(Uri.parse("https://play.google.com"));
            }
        });
        //developer
        developerLayout.setOnClickListener(view -> {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
            try {

                startActivity(i);

            } catch (Exception e) {
                i.setData(Uri.parse("https://play.google.com"));
            }

        });
        // The password row uses this activity's onClick rather than a lambda.
        passwordLayout.setOnClickListener(this);
        // The icons are painted after all listeners are set; the lock update runs last, so prefs
        // ends on "SettingPreference" for the click handlers.
        updateSoundToggleIcon();
        updateLockToggleIcon();
    }
}
