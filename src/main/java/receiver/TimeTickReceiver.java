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

    private TextView timeText;
    private TextView amPmText;
    private TextView dateText;

    public TimeTickReceiver(TextView timeText, TextView amPmText, TextView dateText) {
        this.timeText = timeText;
        this.amPmText = amPmText;
        this.dateText = dateText;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new ClockTextUpdater(timeText, amPmText, dateText).updateDisplay();
    }
}
