/*
 * Restarts the lock-screen service after a package broadcast about this app's own package, but
 * only while the lock flag in "SettingPreference" is on.
 */
package com.quatevo.paintart.pinscreen.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.quatevo.paintart.pinscreen.lock.pinlock_rec.Eiffel_Screen_serv;

import java.util.Objects;

public class AppUpdate_Receiver extends BroadcastReceiver {
    SharedPreferences appPreferences;
    SharedPreferences settingPreferences;

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.settingPreferences = context.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        this.appPreferences = context.getSharedPreferences("mypreference", Context.MODE_PRIVATE);
        // requireNonNull throws NullPointerException for a broadcast with no data URI, and only
        // this app's own package URI passes the comparison.
        if (Objects.requireNonNull(intent.getData()).toString().equals("package:com.quatevo.paintart.pinscreen.lock") && this.settingPreferences.getBoolean("ScreenLock_Preference", false)) {
            try {
                // From API 26 a background start must use startForegroundService, so older
                // versions take the plain startService path.
                if (Build.VERSION.SDK_INT >= 26) {
                    context.startForegroundService(new Intent(context, Eiffel_Screen_serv.class));
                } else {
                    context.startService(new Intent(context, Eiffel_Screen_serv.class));
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
