/*
 * Full-screen prompt that sends the user to the system notification-access settings and watches
 * the secure setting that lists enabled listeners. Tapping statusText checks that list. If this
 * package is missing, the tap opens the settings screen and registers settingsObserver, whose
 * onChange opens Eiffel_Main_activity with its parent stack once the package appears. Back returns
 * to the main screen and closes this one. onDestroy unregisters the observer and removes
 * pollRunnable from handler when they were set.
 */
package com.quatevo.paintart.pinscreen.lock;

import android.app.TaskStackBuilder;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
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

public class Eiffel_Notification_Permission extends AppCompatActivity {
    /**
     * Set true by a tap that finds access already granted; after that, further taps do nothing.
     */
    boolean listenerEnabled = false;
    public Handler handler;
    public SetPincodeNavigator pollRunnable = new SetPincodeNavigator(1,this);
    Intent pendingIntent;
    private TextView statusText;
    public ContentResolver contentResolver;
    /**
     * Built with a Handler on the thread that constructs the activity, so onChange runs on the
     * main thread.
     */
    public final SettingsObserver settingsObserver = new SettingsObserver(new Handler());
    /**
     * Registered with notifyForDescendants false, so only changes to this one setting are
     * reported.
     */
    public final Uri listenersUri =
            Settings.Secure.getUriFor("enabled_notification_listeners");

    public class SettingsObserver extends ContentObserver {
        public SettingsObserver(Handler handler) {
            super(handler);
        }

        @Override
        public final void onChange(boolean selfChange, Uri uri) {
            Context context = Eiffel_Notification_Permission.this;
            final String enabledListeners = Settings.Secure.getString(context.getContentResolver(),
                    "enabled_notification_listeners");
            final String packageName = context.getPackageName();
            if (enabledListeners != null &&
                    enabledListeners.contains(packageName)) {
                Intent notificationIntent = new Intent(Eiffel_Notification_Permission.this, Eiffel_Main_activity.class);
                // TaskStackBuilder adds the parent activities declared for Eiffel_Main_activity,
                // so back from there follows that declared hierarchy.
                TaskStackBuilder.create(Eiffel_Notification_Permission.this)
                        .addNextIntentWithParentStack(notificationIntent)
                        .startActivities();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.eiffel_notification_permission);
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                pendingIntent = new Intent(Eiffel_Notification_Permission.this, Eiffel_Main_activity.class);
                startActivity(pendingIntent);
                finish();
            }
        });

        // Hides the navigation bar; with IMMERSIVE_STICKY a swipe shows it briefly and it then
        // hides again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                window.setStatusBarColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                window.setNavigationBarColor(Color.TRANSPARENT);
        }
        // From API 28 the layout may extend into the display cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        statusText = findViewById(R.id.statusText);

        statusText.setOnClickListener(view -> {
            final String enabledListeners =
                    Settings.Secure.getString(Eiffel_Notification_Permission.this.getContentResolver(),
                            "enabled_notification_listeners");
            final String packageName = Eiffel_Notification_Permission.this.getPackageName();

            // Uses the same substring test as the main screen's lock row.
            if (enabledListeners != null && enabledListeners.contains(packageName)) {
                listenerEnabled = true;
            }
            if (!listenerEnabled) {
                // Settings opens only on API 23 and later; below that, the observer is registered
                // without opening anything.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    openNotificationAccess();
                }
                // Register the settings change observer.
                contentResolver = Eiffel_Notification_Permission.this.getContentResolver();
                // Registered on each tap while access is missing, and unregistered only in
                // onDestroy.
                contentResolver.registerContentObserver(listenersUri, false, settingsObserver);
            }
        });
    }

    private void openNotificationAccess() {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        } else {
            intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        }
        // setFlags replaces the whole flag set, so on API 14 and later only
        // FLAG_ACTIVITY_NO_HISTORY remains and the settings screen is not kept in history after
        // the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }
        startActivity(intent);
    }

    @Override
    public final void onDestroy() {
        // contentResolver is set only when a tap registers the observer, so nothing is
        // unregistered when no tap did so.
        if (contentResolver != null && settingsObserver != null) {
            contentResolver.unregisterContentObserver(settingsObserver);
        }
        // The null check skips removal when no handler was set.
        if (handler != null) {
            handler.removeCallbacks(pollRunnable);
        }
        super.onDestroy();
    }
}
