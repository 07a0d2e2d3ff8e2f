package com.quatevo.paintart.pinscreen.lock;

public abstract class MonitoredPackages {

    /**
     * Phone apps whose notification means an incoming call, so the lock steps aside.
     * Eiffel_NotificationListening reads exactly eight entries.
     */
    public static String[] packageNames = {"com.android.dialer", "com.google.android.dialer", "com.samsung.android.dialer", "com.android.incallui", "com.samsung.android.incallui", "com.android.phone", "com.android.server.telecom", "com.skype.raider"};
}
