/*
 * Robolectric tests of the background parts that keep the lock in step with the device: the
 * screen-off service, the app-update receiver and the notification listener. Each test starts with
 * the lock setting on and with MyApplication's two shown flags cleared. Results are read from what
 * the application records as started activities and services. Broadcasts are delivered only after
 * the main looper is idled, which nextStarted does before it reads.
 */
package com.quatevo.paintart.pinscreen.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.quatevo.paintart.pinscreen.lock.pinlock_rec.Eiffel_Screen_serv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LockServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the same store and key that the service and the receiver read, so changing it here
     * changes their behaviour mid-test.
     */
    private final SharedPreferences settings = app.getSharedPreferences("SettingPreference", 0);

    @Before
    public void lockOn() {
        settings.edit().putBoolean("ScreenLock_Preference", true).commit();
        // Static fields outlive each test's application, so they are reset here to keep the tests
        // independent.
        MyApplication.startingWindowShown = false;
        MyApplication.forgetPasswordShown = false;
    }

    private Intent nextStarted() {
        // Idling delivers the queued broadcast so that any startActivity it makes is recorded;
        // null means nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void serviceRunsInTheForegroundAndOpensTheLockWhenTheScreenGoesOff() {
        // create() registers the screen-off receiver. onStartCommand is called directly to check
        // the sticky result and the foreground notification.
        ServiceController<Eiffel_Screen_serv> controller = Robolectric.buildService(Eiffel_Screen_serv.class).create();
        assertEquals(Service.START_STICKY, controller.get().onStartCommand(new Intent(), 0, 1));
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Intent lock = nextStarted();
        assertEquals(Eiffel_Starting_Window.class.getName(), lock.getComponent().getClassName());
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // With the setting off, the receiver stays registered but starts nothing.
        settings.edit().putBoolean("ScreenLock_Preference", false).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(nextStarted());

        controller.destroy();
        // After destroy no receiver matches screen-off, which proves that onDestroy unregistered
        // it.
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
    }

    /**
     * Returns the class name of the service started in answer to a package-replaced broadcast for
     * the given package, or null when none was started.
     */
    private String replaced(String packageName) {
        Intent update = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + packageName));
        // Robolectric registers manifest receivers by action alone, so a broadcast with data
        // reaches none: resolve the manifest's receiver and hand it the broadcast.
        assertEquals(AppUpdate_Receiver.class.getName(), app.getPackageManager().queryBroadcastReceivers(update, 0).get(0).activityInfo.name);
        new AppUpdate_Receiver().onReceive(app, update);
        Intent service = shadowOf(app).getNextStartedService();
        return service == null ? null : service.getComponent().getClassName();
    }

    @Test
    public void updateRestartsTheServiceOnlyForThisPackageWhileTheLockIsOn() {
        // Three cases: this package with the lock on restarts the service, another package does
        // not, and this package with the lock off does not.
        assertEquals(Eiffel_Screen_serv.class.getName(), replaced(app.getPackageName()));
        assertNull(replaced("com.example.other"));
        settings.edit().putBoolean("ScreenLock_Preference", false).commit();
        assertNull(replaced(app.getPackageName()));
    }

    /**
     * Builds a posted notification that carries only the given package and text, the two values
     * the listener is tested on.
     */
    private static StatusBarNotification post(String packageName, String text) {
        Notification notification = new Notification();
        notification.extras.putString(Notification.EXTRA_TEXT, text);
        return new StatusBarNotification(packageName, packageName, 1, null, 0, 0, 0, notification, Process.myUserHandle(), 0);
    }

    @Test
    public void whatsAppCallClosesTheLockAndItsRemovalReopensIt() {
        Activity lock = Robolectric.setupActivity(Eiffel_Starting_Window.class);
        Eiffel_NotificationListening listener = Robolectric.buildService(Eiffel_NotificationListening.class).create().get();
        // Only the text differs from the next post, so it is the text, not the package, that makes
        // the call close the lock.
        listener.onNotificationPosted(post("com.whatsapp", "Hello"));
        assertFalse(lock.isFinishing());

        StatusBarNotification call = post("com.whatsapp", "Incoming voice call");
        listener.onNotificationPosted(call);
        assertTrue(lock.isFinishing());
        // Removing the call notification starts the lock window again.
        listener.onNotificationRemoved(call);
        assertEquals(Eiffel_Starting_Window.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void monitoredPackageClosesTheRecoveryWindowOnlyWhileTheLockIsOn() {
        Activity recovery = Robolectric.setupActivity(Eiffel__Forget_Password.class);
        Eiffel_NotificationListening listener = Robolectric.buildService(Eiffel_NotificationListening.class).create().get();
        // A package that is not monitored leaves the recovery screen open.
        listener.onNotificationPosted(post("com.example.chat", "Hi"));
        assertFalse(recovery.isFinishing());

        settings.edit().putBoolean("ScreenLock_Preference", false).commit();
        // Index 7 is the last of the eight monitored packages. With the lock off, even a monitored
        // package leaves the recovery screen open.
        listener.onNotificationPosted(post(MonitoredPackages.packageNames[7], "Ringing"));
        assertFalse(recovery.isFinishing());

        settings.edit().putBoolean("ScreenLock_Preference", true).commit();
        StatusBarNotification ringing = post(MonitoredPackages.packageNames[7], "Ringing");
        listener.onNotificationPosted(ringing);
        assertTrue(recovery.isFinishing());
        // Removing the monitored notification reopens the lock window rather than the recovery
        // screen.
        listener.onNotificationRemoved(ringing);
        assertEquals(Eiffel_Starting_Window.class.getName(), nextStarted().getComponent().getClassName());
    }
}
