/*
 * Keeps the screen lock running as a foreground service. onCreate opens the "SettingPreference"
 * store and registers a runtime receiver for screen-off. onStartCommand posts the ongoing
 * notification, and onDestroy unregisters the receiver. The receiver reads "ScreenLock_Preference"
 * at every broadcast rather than once, so turning the setting off stops the lock window from
 * opening without restarting the service.
 */
package com.quatevo.paintart.pinscreen.lock.pinlock_rec;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import com.quatevo.paintart.pinscreen.lock.Eiffel_Starting_Window;
import com.quatevo.paintart.pinscreen.lock.R;

/**
 * Foreground lock service. While "ScreenLock_Preference" is on, each screen-off opens the lock
 * window.
 */
public class Eiffel_Screen_serv extends Service {
    /**
     * Set in onCreate before the receiver is registered, so onReceive never reads it while it is
     * still null.
     */
    SharedPreferences settingPreferences;

    /**
     * ACTION_SCREEN_OFF reaches only receivers registered at runtime.
     */
    final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Read at each broadcast; a missing key counts as off.
            if (settingPreferences.getBoolean("ScreenLock_Preference", false)) {
                Intent lockIntent = new Intent(context, Eiffel_Starting_Window.class);
                // Starting an activity from a context outside an activity requires NEW_TASK, and
                // the context here belongs to the service.
                lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(lockIntent);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        settingPreferences = getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        // Registration follows the preferences lookup, so the first screen-off can already use the
        // store.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder;
        // From API 26 a notification needs a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an id that already exists does not add a second one, so
            // repeated start commands are harmless.
            NotificationChannel channel = new NotificationChannel("lock_service", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
            builder = new Notification.Builder(this, "lock_service");
        } else {
            builder = new Notification.Builder(this);
        }
        // The foreground notification id must not be zero; 1 is the id used for it.
        startForeground(1, builder.setSmallIcon(android.R.drawable.ic_lock_lock).setContentTitle(getString(R.string.app_name)).build());
        // START_STICKY has the system recreate the service after it is killed, and onCreate then
        // registers the receiver again. The intent may be null on that restart, and this method
        // never reads it.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; LockServicesTest checks that no screen-off
        // receiver is left afterwards.
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }
}
