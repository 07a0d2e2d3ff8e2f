package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.quatevo.paintart.pinscreen.lock.R;

/**
 * Asks whether to exit. Exit closes the given activity and its task; cancel only dismisses.
 */
public class ExitDialog extends Dialog {

    public ExitDialog(Context context, Activity activity) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.exit_dialog);
        findViewById(R.id.exit_button).setOnClickListener(view -> {
            dismiss();
            activity.finishAndRemoveTask();
        });
        findViewById(R.id.cancel_button).setOnClickListener(view -> dismiss());
    }
}
