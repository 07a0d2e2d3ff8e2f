/*
 * Robolectric tests of the two permission screens, overlay and notification access, and of how
 * each hands off to the next. Overlay permission is set through ShadowSettings. Notification
 * access is granted by writing the app's listener into "enabled_notification_listeners". Overlay
 * op changes go through the AppOpsManager shadow. A custom TaskStackBuilder shadow turns stack
 * starts into ordinary recorded starts, so getNextStartedActivity sees them.
 */
package com.quatevo.paintart.pinscreen.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PermissionScreensTest.ShadowTaskStackBuilder.class)
public class PermissionScreensTest {

    /** Robolectric records no start made as a user, which TaskStackBuilder makes: start the same intents plainly. */
    @Implements(TaskStackBuilder.class)
    public static class ShadowTaskStackBuilder {
        @RealObject
        TaskStackBuilder builder;

        @Implementation
        protected void startActivities(Bundle options) {
            // mSourceContext is the private field holding the context the builder was created
            // from, so it is read by reflection.
            Context source = ReflectionHelpers.getField(builder, "mSourceContext");
            // getIntents returns the stacked intents in order, and they are started together as
            // one batch.
            source.startActivities(builder.getIntents(), options);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes the listener component the screens check for, replacing any earlier value in the
     * setting.
     */
    private void listListener() {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", app.getPackageName() + "/.Eiffel_NotificationListening");
    }

    private static String nextClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void overlayButtonOpensSystemSettingsWhileNotGranted() {
        ShadowSettings.setCanDrawOverlays(false);
        Eiffel_Permission_Activity activity = Robolectric.setupActivity(Eiffel_Permission_Activity.class);
        activity.permissionButton.performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void grantedOverlayForwardsToNotificationAccessThenMain() {
        ShadowSettings.setCanDrawOverlays(true);
        Eiffel_Permission_Activity activity = Robolectric.setupActivity(Eiffel_Permission_Activity.class);
        // Runs up to a second of queued main-looper work, within which the screen's forward is
        // expected to happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Eiffel_Notification_Permission.class.getName(), nextClass(activity));

        // With access also listed, a new screen forwards to main instead.
        listListener();
        activity = Robolectric.setupActivity(Eiffel_Permission_Activity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Eiffel_Main_activity.class.getName(), nextClass(activity));
    }

    @Test
    public void overlayOpChangeRelaunchesThePermissionScreen() {
        ShadowSettings.setCanDrawOverlays(false);
        Eiffel_Permission_Activity activity = Robolectric.setupActivity(Eiffel_Permission_Activity.class);
        // Switching the overlay op to allowed while the screen is alive relaunches the permission
        // screen.
        shadowOf(activity.appOpsManager).setMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertEquals(Eiffel_Permission_Activity.class.getName(), nextClass(activity));

        // After another instance is set up and destroyed, the same change from ignored to allowed
        // starts nothing, as recorded on the first screen.
        Robolectric.buildActivity(Eiffel_Permission_Activity.class).setup().destroy();
        shadowOf(activity.appOpsManager).setMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        shadowOf(activity.appOpsManager).setMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backOnEitherPermissionScreenGoesToMain() {
        Eiffel_Permission_Activity overlay = Robolectric.setupActivity(Eiffel_Permission_Activity.class);
        // Back from either permission screen opens main; the notification screen also finishes
        // itself.
        overlay.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(Eiffel_Main_activity.class.getName(), nextClass(overlay));

        Eiffel_Notification_Permission access = Robolectric.setupActivity(Eiffel_Notification_Permission.class);
        access.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(Eiffel_Main_activity.class.getName(), nextClass(access));
        assertTrue(access.isFinishing());
    }

    @Test
    public void notificationAccessTapOpensSettingsAndMainFollowsTheGrant() {
        Eiffel_Notification_Permission activity = Robolectric.setupActivity(Eiffel_Notification_Permission.class);
        // Tapping the status text opens the system listener settings once; nothing else is started
        // yet.
        activity.findViewById(R.id.statusText).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());

        listListener();
        // The screen watches listenersUri. A change there with the app listed sends it to main
        // once the looper has run.
        app.getContentResolver().notifyChange(activity.listenersUri, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Eiffel_Main_activity.class.getName(), nextClass(activity));
    }
}
