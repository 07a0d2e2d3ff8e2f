/*
 * Process-wide static flags that the lock and forget-password screens set while they are showing.
 */
package com.quatevo.paintart.pinscreen.lock;

import android.app.Application;

public class MyApplication extends Application {
    public static boolean startingWindowShown = false;
    public static boolean forgetPasswordShown = false;

    @Override
    public final void onCreate() {
        super.onCreate();
    }
}
