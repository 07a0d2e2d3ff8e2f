/*
 * Watches posted and removed notifications while "ScreenLock_Preference" is on, so an incoming
 * call or a notification from a watched app can take the user out of the lock screen and bring it
 * back afterwards. When a notification is posted, it finishes whichever of Eiffel_Starting_Window
 * or Eiffel__Forget_Password the flags in MyApplication mark as shown, and clears canRedirect.
 * When the matching notification is removed and canRedirect is still cleared, it relaunches
 * Eiffel_Starting_Window, and a delayed task sets canRedirect true again. WhatsApp packages are
 * matched by their call text, and other packages against the first eight entries of
 * MonitoredPackages.packageNames.
 */
package com.quatevo.paintart.pinscreen.lock;

import android.app.Activity;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

public class Eiffel_NotificationListening extends NotificationListenerService {
    public static boolean running = false;
    SharedPreferences settingPreferences;
    String lastText;
    public boolean lockedAppOpen = false;
    public boolean forgotPasswordOpen = false;

    /**
     * Posted 1500 ms after a monitored non-call notification is handled; it is built with this
     * service as its argument.
     */
    public final NotificationResetTask resetTask = new NotificationResetTask
            (this);

    @Override
    public final void onCreate() {
        super.onCreate();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onListenerConnected() {
        super.onListenerConnected();
    }

    @Override
    public void onListenerDisconnected() {

        // requestRebind exists only from API 24, so older versions skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationListenerService.requestRebind(new
                    ComponentName(this, Eiffel_NotificationListening.class));
        }
    }

    /**
     * Cleared when a lock screen is closed for a notification and set again by a delayed task
     * after removal; while it is false, a monitored non-call post is not acted on again, and a
     * removal relaunches the lock screen.
     */
    boolean canRedirect = true;

    @Override
    public final void onNotificationPosted(StatusBarNotification sbn) {
        String packageName = sbn.getPackageName();
        // Read on every notification, so switching the lock takes effect without restarting the
        // listener.
        settingPreferences = getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        boolean state = settingPreferences.getBoolean("ScreenLock_Preference", false);
        if (!state) {
            return;
        }
        // EXTRA_TEXT may be absent, which gives null; only the WhatsApp branch uses it.
        lastText = sbn.getNotification().extras.getString(Notification.EXTRA_TEXT);
        if (packageName.equalsIgnoreCase("com.whatsapp") || packageName.equalsIgnoreCase("com.whatsapp.w4b") || packageName.equalsIgnoreCase("com.gbwhatsapp")) {
            if (lastText != null) {
                // Voice calls need an exact case-insensitive match, while video calls use a
                // case-sensitive contains: "Incoming video call (2)" matches, but "incoming video
                // call" does not.
                if (lastText.equalsIgnoreCase("Incoming voice call") || lastText.contains("Incoming video call")) {

                    // This branch does not test canRedirect, so every call notification closes
                    // whichever lock screen is marked as shown.
                    if (MyApplication.startingWindowShown) {
                        canRedirect = false;
                        Activity activity = Eiffel_Starting_Window.instance;
                        // When the flag says the screen is shown but no instance is recorded, the
                        // whole process ends instead.
                        if (activity == null) {
                            System.exit(-1);
                        } else {
                            activity.finish();
                        }
                    } else if (MyApplication.forgetPasswordShown) {
                        canRedirect = false;
                        Activity activity = Eiffel__Forget_Password.instance;
                        if (activity == null) {
                            System.exit(-1);
                        } else {
                            activity.finish();
                        }
                    }
                }
            }
        } else {
            // Assumes packageNames holds at least 8 entries, since a shorter array throws
            // ArrayIndexOutOfBoundsException; entries past the eighth are ignored.
            for (int i = 0; i < 8; i++) {
                String monitoredPackage = MonitoredPackages.packageNames[i];
                if (monitoredPackage.equalsIgnoreCase(packageName)) {
                    // resetTask is posted even when neither screen was marked as shown.
                    if (canRedirect) {
                        try {
                            if (MyApplication.startingWindowShown) {
                                canRedirect = false;
                                Activity activity = Eiffel_Starting_Window.instance;
                                if (activity == null) {
                                    System.exit(-1);
                                } else {
                                    activity.finish();
                                }
                            } else if (MyApplication.forgetPasswordShown) {
                                canRedirect = false;
                                Activity activity = Eiffel__Forget_Password.instance;
                                if (activity == null) {
                                    System.exit(-1);
                                } else {
                                    activity.finish();
                                }
                            }
                        } catch (IllegalStateException ignored) {
                        }
                        new Handler().postDelayed(resetTask, 1500);
                    }
                    // Stops at the first match, so a repeated entry in the list is handled once.
                    break;
                }
            }
        }
    }

    @Override
    public final void onNotificationRemoved(StatusBarNotification sbn) {
        String packageName = sbn.getPackageName();
        // Read before the lock check; only the WhatsApp branch uses it.
        lastText = sbn.getNotification().extras.getString(Notification.EXTRA_TEXT);
        settingPreferences = getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        boolean state = settingPreferences.getBoolean("ScreenLock_Preference", false);
        if (!state) {
            return;
        }
        if (packageName.equalsIgnoreCase("com.whatsapp") || packageName.equalsIgnoreCase("com.whatsapp.w4b") || packageName.equalsIgnoreCase("com.gbwhatsapp")) {
            if (lastText == null) {
                return;
            }
            if (lastText.equalsIgnoreCase("Incoming voice call")
                    || lastText.contains("Incoming video call")) {
                // Relaunches only when an earlier post closed a lock screen; NEW_TASK is needed
                // because a service has no activity task of its own.
                if (!canRedirect) {
                    Intent intent = new Intent(this, Eiffel_Starting_Window.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                // Allows redirects again 800 ms after the call notification goes away; the other
                // apps wait 1500 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        canRedirect = true;
                    }
                }, 800);
            }
        } else {
            for (int i = 0; i < 8; i++) {
                String monitoredPackage = MonitoredPackages.packageNames[i];
                if (monitoredPackage.equalsIgnoreCase(packageName)) {
                    // Same relaunch rule as the call case, with the longer 1500 ms reset below.
                    if (!canRedirect) {
                        Intent intent = new Intent(this, Eiffel_Starting_Window.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            canRedirect = true;
                        }
                    }, 1500);
                    break;
                }
            }
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
