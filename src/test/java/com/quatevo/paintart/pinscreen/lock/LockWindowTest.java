/*
 * Robolectric tests of the lock window Eiffel_Starting_Window and of the screens that shape it.
 * Before each test the stored PIN is set to 1904, and the unlock sound is registered with the
 * media shadow so it can play. The tests drive the keypad by clicking key views. They pick a theme
 * or clock colour in that screen's own activity and reopen the lock to see it applied. They also
 * send a minute tick and call ClockTextUpdater directly under a shifted default time zone.
 */
package com.quatevo.paintart.pinscreen.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quatevo.paintart.pinscreen.lock.pinlock_rec.Eiffel__Color_Picker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class LockWindowTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void storePinAndSound() {
        // The PIN is stored under "confirmpassword" in the store named by PreferenceKeys.
        app.getSharedPreferences(PreferenceKeys.preferenceName, 0).edit().putString("confirmpassword", "1904").commit();
        // The shadow media player fails on a data source it has no info for; 500 is the sound's
        // duration in milliseconds and 0 its preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.tape), new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /**
     * Clicks one key per character: a digit indexes ids by its offset from '0', and 'X' clicks
     * keyX, which the test shows removes the last digit.
     */
    private static void type(Eiffel_Starting_Window lock, String keys) {
        int[] ids = {R.id.key0, R.id.key1, R.id.key2, R.id.key3, R.id.key4, R.id.key5, R.id.key6, R.id.key7, R.id.key8, R.id.key9};
        for (char c : keys.toCharArray()) {
            lock.rootView.findViewById(c == 'X' ? R.id.keyX : ids[c - '0']).performClick();
        }
    }

    private static String text(Eiffel_Starting_Window lock, int id) {
        return ((TextView) lock.rootView.findViewById(id)).getText().toString();
    }

    @Test
    public void storedPinUnlocksWithSoundAndAWrongOneIsRefused() {
        app.getSharedPreferences("SettingPreference", 0).edit().putBoolean("sound", true).commit();
        Eiffel_Starting_Window lock = Robolectric.setupActivity(Eiffel_Starting_Window.class);
        ViewPager pager = lock.rootView.findViewById(R.id.pager);
        // The adapter has two pages and the window opens on page 1; the keypad is page 0, as read
        // at the end of this test.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Idling lets layout run, so the pager has a measured height.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pager.getHeight() > 0);
        assertFalse(text(lock, R.id.timeText).isEmpty());

        // After "19X" one digit remains: the first box shows 1 and the second box is empty again.
        type(lock, "19X");
        assertEquals("1", text(lock, R.id.first));
        assertEquals("", text(lock, R.id.second));
        // "555" after the remaining 1 makes four digits, 1555. These are checked against 1904,
        // refused, and the boxes are cleared.
        type(lock, "555");
        assertEquals("Pincode not matched", text(lock, R.id.status_text_pin));
        assertEquals("", text(lock, R.id.first));
        assertFalse(lock.isFinishing());

        // After the clear, a fresh 1904 unlocks, and with "sound" on the keypad's player is
        // playing.
        type(lock, "1904");
        assertTrue(lock.isFinishing());
        PinKeypadView keypad = (PinKeypadView) ((Eiffel_Starting_Window.PinPagerAdapter) pager.getAdapter()).pages.get(0);
        assertTrue(keypad.soundPlayer.isPlaying());
    }

    @Test
    public void forgotPasswordOpensTheRecoveryScreenAndClosesTheLock() {
        Eiffel_Starting_Window lock = Robolectric.setupActivity(Eiffel_Starting_Window.class);
        lock.rootView.findViewById(R.id.forgotPasswordTextView).performClick();
        assertEquals(Eiffel__Forget_Password.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void chosenThemeShowsInTheLockWindow() {
        Eiffel_Theme_Activity themes = Robolectric.setupActivity(Eiffel_Theme_Activity.class);
        // theme_five stores 5 under "bgtheme", and the lock then shows the clock_back_five
        // drawable.
        themes.findViewById(R.id.theme_five).performClick();
        assertEquals(5, app.getSharedPreferences("SettingPreference", 0).getInt("bgtheme", 1));
        assertTrue(themes.isFinishing());

        Eiffel_Starting_Window lock = Robolectric.setupActivity(Eiffel_Starting_Window.class);
        assertEquals(R.drawable.clock_back_five, shadowOf(lock.backgroundImage.getBackground()).getCreatedFromResId());
    }

    @Test
    public void chosenClockColourShowsInTheLockWindow() {
        Eiffel_Main_activity main = Robolectric.setupActivity(Eiffel_Main_activity.class);
        main.findViewById(R.id.colorPicker).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        Eiffel__Color_Picker picker = Robolectric.buildActivity(Eiffel__Color_Picker.class, open).setup().get();
        // The colour is read from the swatch's background, which is what the picker stores; index
        // 2 is just one swatch.
        View swatch = ((ViewGroup) picker.findViewById(R.id.swatches)).getChildAt(2);
        swatch.performClick();
        int colour = ((ColorDrawable) swatch.getBackground()).getColor();
        assertEquals(colour, app.getSharedPreferences("SettingPreference", 0).getInt("datetime", 1));
        assertTrue(picker.isFinishing());

        Eiffel_Starting_Window lock = Robolectric.setupActivity(Eiffel_Starting_Window.class);
        assertEquals(colour, ((TextView) lock.rootView.findViewById(R.id.timeText)).getCurrentTextColor());
    }

    @Test
    public void minuteTickRefreshesTheClockUntilTheWindowCloses() {
        ActivityController<Eiffel_Starting_Window> controller = Robolectric.buildActivity(Eiffel_Starting_Window.class).setup();
        TextView time = controller.get().rootView.findViewById(R.id.timeText);
        // Clearing the text first means the non-empty check proves the tick refreshed it.
        time.setText("");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(time.getText().toString().isEmpty());

        controller.destroy();
        // After destroy and two idle seconds nothing is left scheduled on the main looper, so the
        // window leaves no pending clock work behind.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void clockShowsTwelveHourTimeAmPmAndTheDate() {
        TimeZone saved = TimeZone.getDefault();
        String[] months = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
        try {
            for (int hour : new int[] {3, 15}) {
                // Picks a whole-hour offset in -12..11 that puts local time on the wanted hour.
                // For example, at 10 UTC, hour 15 gives floorMod(17, 24) - 12 = 5, so UTC+5 reads
                // 15. Hour 3 gives floorMod(5, 24) - 12 = -7, so UTC-7 reads 3.
                int offset = Math.floorMod(hour - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12;
                TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
                TextView time = new TextView(app), amPm = new TextView(app), date = new TextView(app);
                new ClockTextUpdater(time, amPm, date).updateDisplay();
                Calendar now = Calendar.getInstance();
                // Both 3 and 15 must show "03", a zero-padded twelve-hour hour.
                assertTrue(time.getText().toString().startsWith("03:"));
                assertEquals(hour < 12 ? "AM" : "PM", amPm.getText().toString());
                // The expected date is the full month name, a space, the day, then a comma
                // directly followed by the year.
                assertEquals(months[now.get(Calendar.MONTH)] + " " + now.get(Calendar.DATE) + "," + now.get(Calendar.YEAR), date.getText().toString());
            }
        } finally {
            // Restores the default zone so later tests run in it.
            TimeZone.setDefault(saved);
        }
    }
}
