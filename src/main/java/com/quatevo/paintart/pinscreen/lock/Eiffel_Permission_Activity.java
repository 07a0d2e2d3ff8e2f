/*
 * Gatekeeper screen for the overlay permission. On creation it reads whether this package is among
 * the enabled notification listeners and whether it may draw overlays. If overlays are already
 * allowed, it moves on after one second: to Eiffel_Main_activity when the listener is also
 * enabled, or to Eiffel_Notification_Permission when it is not. Otherwise the button opens the
 * system overlay settings for this package, and a later tap, once overlays are allowed, moves to
 * Eiffel_Notification_Permission after two seconds. An AppOps watcher on the overlay op is
 * registered in onCreate and removed in onDestroy.
 */
package com.quatevo.paintart.pinscreen.lock;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

public class Eiffel_Permission_Activity extends AppCompatActivity {
    Intent intent;
    public AppOpsManager appOpsManager;
    /**
     * The same instance must be passed to both startWatchingMode and stopWatchingMode, so that
     * onDestroy removes the exact watch that onCreate added.
     */
    public OverlayPermissionListener overlayWatcher = new OverlayPermissionListener(this);
    /**
     * Set once in onCreate from the secure setting and never refreshed, so a change made while
     * this screen stays open is not seen here.
     */
    boolean notificationListenerEnabled = false;

    TextView permissionButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_permission);
        // Back replaces this screen with Eiffel_Main_activity instead of returning to whatever
        // launched it.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                intent = new Intent(Eiffel_Permission_Activity.this, Eiffel_Main_activity.class);
                startActivity(intent);
                finish();
            }
        });
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        Window w = getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(Color.TRANSPARENT);
        w.setNavigationBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Lets the window extend into a cutout on the short edges.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        permissionButton = findViewById(R.id.permission_button);

        // The setting lists enabled listener components in one string, so a substring test for the
        // package name tells whether any listener from this app is on; null means no listener is
        // enabled.
        String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        String neededEnabled = getPackageName();
        if (flat != null && flat.contains(neededEnabled)) {
            notificationListenerEnabled = true;
        }

        // Watches the overlay op so the listener hears about changes the user makes in system
        // settings. It is only registered on API 23 and up, where overlay drawing is a
        // user-granted permission. It is stopped in onDestroy.
        appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            appOpsManager.startWatchingMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, this.getPackageName(), overlayWatcher);

        // Both branches need overlays already allowed, so below API 23 neither runs and the user
        // must tap the button; the one-second delay lets this screen show before it is replaced.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(getApplicationContext()) && notificationListenerEnabled) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    intent = new Intent(Eiffel_Permission_Activity.this, Eiffel_Main_activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            }, 1000);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(getApplicationContext()) && !notificationListenerEnabled) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    intent = new Intent(Eiffel_Permission_Activity.this, Eiffel_Notification_Permission.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            }, 1000);
        }

        permissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 23 this condition is false, so the else branch runs and the user goes
                // straight on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getApplicationContext())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The package URI opens the settings page for this app rather than the
                        // list of all apps.
                        Intent in = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        in.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(in);
                    }
                } else {
                    // Goes to the notification step whatever the listener state, unlike the check
                    // in onCreate.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            intent = new Intent(Eiffel_Permission_Activity.this, Eiffel_Notification_Permission.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        }
                    }, 2000);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Uses the same version guard as the registration, so stopWatchingMode runs only when
        // startWatchingMode did.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            appOpsManager.stopWatchingMode(overlayWatcher);
        super.onDestroy();
    }
}
