/*
 * Listens for app-op changes. Once this app's uid holds the draw-over-other-apps op, it stops
 * listening and relaunches the permission activity's own intent together with its parent stack.
 * Nothing happens below API 23. Runtime errors from the check or the relaunch are logged under a
 * fixed tag instead of being thrown.
 */
package com.quatevo.paintart.pinscreen.lock;

import android.app.AppOpsManager;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.util.Log;

public final class OverlayPermissionListener implements AppOpsManager.OnOpChangedListener {
    public final Eiffel_Permission_Activity permissionScreen;

    public OverlayPermissionListener(Eiffel_Permission_Activity permissionScreen) {
        this.permissionScreen = permissionScreen;
    }

    @Override
    public final void onOpChanged(String op, String packageName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // The callback may fire for other ops, so the overlay op is re-checked for this
                // app's own uid.
                if (permissionScreen.appOpsManager.checkOp(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), permissionScreen.getApplicationContext().getPackageName()) == AppOpsManager.MODE_ALLOWED) {
                    // Unregistered before relaunching, so later op changes cannot start the
                    // activities a second time.
                    permissionScreen.appOpsManager.stopWatchingMode(this);
                    Intent intent = permissionScreen.getIntent();
                    // Puts the intent's manifest-declared parent activities in front of it, so
                    // Back leads through them.
                    TaskStackBuilder.create(permissionScreen).addNextIntentWithParentStack(intent).startActivities();
                }
            } catch (RuntimeException e) {
                Log.d("FirstPermissionScreen", e.toString());
            }
        }
    }
}
