/*
 * Starts the splash activity through the package's own launch intent and checks where a logo tap
 * leads and what the back button does. The helper launch waits until the logo shows and checks
 * that an AdView sits in the ad container. The helper tapLogo returns the class of the activity
 * that the tap starts. The routing test changes the overlay and notification-listener permissions
 * between taps, so each tap sees a different state.
 */
package com.quatevo.paintart.pinscreen.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import dialog.ExitDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /** Starts the launcher activity as the launcher does and waits until its logo shows. */
    static Eiffel_Splash_Screen launch() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Eiffel_Splash_Screen splash = (Eiffel_Splash_Screen) Robolectric.buildActivity(Eiffel_Splash_Screen.class, launch).setup().get();
        // Each round waits 10 ms of real time and then runs whatever the main looper has queued.
        // The loop stops once the logo is visible; after 500 rounds (about 5 s) the assertion
        // below fails instead.
        for (int i = 0; i < 500 && splash.logoImage.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, splash.logoImage.getVisibility());
        assertTrue(((FrameLayout) splash.findViewById(R.id.ad_container)).getChildAt(0) instanceof AdView);
        return splash;
    }

    private static String tapLogo() throws InterruptedException {
        Eiffel_Splash_Screen splash = launch();
        splash.logoImage.performClick();
        // The tap finishes the splash activity as well as starting the next one.
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void logoTapRoutesToTheFirstMissingPermissionThenMain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With overlay drawing denied, the tap goes to the permission activity before anything
        // else.
        ShadowSettings.setCanDrawOverlays(false);
        assertEquals(Eiffel_Permission_Activity.class.getName(), tapLogo());

        ShadowSettings.setCanDrawOverlays(true);
        assertEquals(Eiffel_Notification_Permission.class.getName(), tapLogo());

        // Naming this package's listener in the secure setting counts as notification access. Both
        // grants are now in place, so the tap reaches the main activity.
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners", context.getPackageName() + "/.Eiffel_NotificationListening");
        assertEquals(Eiffel_Main_activity.class.getName(), tapLogo());
    }

    @Test
    public void backOpensTheExitDialog() throws Exception {
        Eiffel_Splash_Screen splash = launch();
        // Back is sent through the dispatcher, which opens the exit dialog rather than closing the
        // screen.
        splash.getOnBackPressedDispatcher().onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog && dialog.isShowing());

        dialog.findViewById(R.id.exit_button).performClick();
        assertTrue(splash.isFinishing());
    }
}
