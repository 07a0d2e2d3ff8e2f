package com.quatevo.paintart.pinscreen.lock;

import android.app.AppOpsManager;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.util.Log;

/**
 * Watches app-op changes and relaunches the permission activity once the overlay permission is
 * granted.
 */
public final class OverlayPermissionListener implements AppOpsManager.OnOpChangedListener {
    public final Eiffel_Permission_Activity boom;

    public OverlayPermissionListener(Eiffel_Permission_Activity firstPermissionScreen) {
        this.boom = firstPermissionScreen;
    }

    @Override
    public final void onOpChanged(String str, String str2) {
        Eiffel_Permission_Activity firstPermissionScreen = this.boom;
        // Overlay permission is granted at runtime only from API 23. Below that, this callback
        // does nothing.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                // Mode 0 is AppOpsManager.MODE_ALLOWED. The callback may fire for other ops, so
                // the overlay op is re-checked for this app's own uid.
                if (firstPermissionScreen.appOpsManager.checkOp("android:system_alert_window", Process.myUid(), firstPermissionScreen.getApplicationContext().getPackageName()) == 0) {
                    // Stop watching first so the relaunch happens only once.
                    firstPermissionScreen.appOpsManager.stopWatchingMode(this);
                    Intent intent = firstPermissionScreen.getIntent();
                    TaskStackBuilder.create(firstPermissionScreen).addNextIntentWithParentStack(intent).startActivities();
                }
            } catch (RuntimeException e) {
                Log.d("FirstPermissionScreen", e.toString());
            }
        }
    }
}
