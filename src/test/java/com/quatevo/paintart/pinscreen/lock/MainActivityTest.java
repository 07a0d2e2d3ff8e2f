/*
 * Robolectric tests of the main settings screen Eiffel_Main_activity. Each test taps a row by view
 * id, then reads the next activity or service the screen started, or the "SettingPreference"
 * store. The lock-toggle test sets up a new main screen after each change to permissions or to the
 * stored answer. It shows that the toggle routes to the first missing step: overlay permission,
 * then notification access, then PIN setup while no recovery answer is stored, and only after that
 * does it switch the lock.
 */
package com.quatevo.paintart.pinscreen.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;

import com.quatevo.paintart.pinscreen.lock.pinlock_rec.Eiffel_Screen_serv;
import com.quatevo.paintart.pinscreen.lock.pinlock_rec.Eiffel__Color_Picker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import dialog.ExitDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences settings = app.getSharedPreferences("SettingPreference", 0);

    /**
     * Clicks a row and returns the next started activity intent, or null when the row started
     * none.
     */
    private Intent tap(Eiffel_Main_activity main, int row) {
        main.findViewById(row).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private String tapLock(Eiffel_Main_activity main) {
        return tap(main, R.id.toggleLayout).getComponent().getClassName();
    }

    @Test
    public void lockToggleChecksOverlayThenListenerThenAnswerThenSwitches() {
        // Overlay permission is checked first; without it the toggle opens the permission screen.
        ShadowSettings.setCanDrawOverlays(false);
        assertEquals(Eiffel_Permission_Activity.class.getName(), tapLock(Robolectric.setupActivity(Eiffel_Main_activity.class)));

        ShadowSettings.setCanDrawOverlays(true);
        assertEquals(Eiffel_Notification_Permission.class.getName(), tapLock(Robolectric.setupActivity(Eiffel_Main_activity.class)));

        // Listing the app's listener component in this secure setting is what makes notification
        // access read as granted.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", app.getPackageName() + "/.Eiffel_NotificationListening");
        assertEquals(Eiffel_Setpincode.class.getName(), tapLock(Robolectric.setupActivity(Eiffel_Main_activity.class)));

        // A stored recovery answer in "mypreference" is the last condition before the toggle
        // actually switches the lock.
        app.getSharedPreferences("mypreference", 0).edit().putString("Answer", "Paris").commit();
        Eiffel_Main_activity main = Robolectric.setupActivity(Eiffel_Main_activity.class);
        main.findViewById(R.id.toggleLayout).performClick();
        assertTrue(settings.getBoolean("ScreenLock_Preference", false));
        // Turning the lock on also starts the screen-off service, and turning it off stops it.
        assertEquals(Eiffel_Screen_serv.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertFalse(main.isFinishing());

        main.findViewById(R.id.toggleLayout).performClick();
        assertFalse(settings.getBoolean("ScreenLock_Preference", true));
        assertEquals(Eiffel_Screen_serv.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void soundToggleFlipsTheSoundSetting() {
        Eiffel_Main_activity main = Robolectric.setupActivity(Eiffel_Main_activity.class);
        main.findViewById(R.id.toggleLayout1).performClick();
        assertTrue(settings.getBoolean("sound", false));
        main.findViewById(R.id.toggleLayout1).performClick();
        assertFalse(settings.getBoolean("sound", true));
    }

    @Test
    public void rowsOpenTheirScreensAndPages() {
        Eiffel_Main_activity main = Robolectric.setupActivity(Eiffel_Main_activity.class);
        assertEquals(Eiffel_Theme_Activity.class.getName(), tap(main, R.id.theme).getComponent().getClassName());
        assertEquals(Eiffel__Color_Picker.class.getName(), tap(main, R.id.colorPicker).getComponent().getClassName());
        assertEquals("android.app.action.SET_NEW_PASSWORD", tap(main, R.id.password).getAction());
        // Rate opens the Play Store page for this package, while the developer row opens a fixed
        // developer page.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), tap(main, R.id.rate).getDataString());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", tap(main, R.id.developer).getDataString());

        // A browser activity is registered for exactly this URL, so the site row's view intent has
        // an activity to resolve to.
        Intent site = new Intent(Intent.ACTION_VIEW).setData(android.net.Uri.parse("https://developer-site.example"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(site, browser);
        assertEquals(site.getData(), tap(main, R.id.site).getData());

        // Of the rows tapped here, only the PIN row also finishes the main screen.
        assertEquals(Eiffel_Setpincode.class.getName(), tap(main, R.id.pinCode).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void backOpensTheExitDialogAndTheReviewIsAskedOfThePlayStore() {
        Eiffel_Main_activity main = Robolectric.setupActivity(Eiffel_Main_activity.class);
        // Back goes through the dispatcher, and the screen answers it by showing ExitDialog.
        main.getOnBackPressedDispatcher().onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog && dialog.isShowing());
        // Cancel dismisses the dialog without finishing the main screen.
        dialog.findViewById(R.id.cancel_button).performClick();
        assertFalse(dialog.isShowing() || main.isFinishing());

        // The test host has no Play Store, so the review service refuses and no flow is launched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The PlayCore log shows that a review was requested for this package. Nothing was logged
        // under "myApp".
        assertTrue(ShadowLog.getLogsForTag("PlayCore").stream()
                .anyMatch(log -> log.msg.endsWith("requestInAppReview (" + app.getPackageName() + ")")));
        assertTrue(ShadowLog.getLogsForTag("myApp").isEmpty());
    }
}
