/*
 * Refreshes the clock's time, AM/PM and date views on each broadcast it receives. It does this by
 * delegating to one ClockTextUpdater built over those three views in the constructor.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.quatevo.paintart.pinscreen.lock.ClockTextUpdater;

/**
 * Refreshes the lock-screen clock on each minute tick.
 */
public class TimeTickReceiver extends BroadcastReceiver {

    private final ClockTextUpdater clockTextUpdater;

    public TimeTickReceiver(TextView timeText, TextView amPmText, TextView dateText) {
        this.clockTextUpdater = new ClockTextUpdater(timeText, amPmText, dateText);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        clockTextUpdater.updateDisplay();
    }
}
