// Stand-in for the consent SDK's entry point (not served here): no consent form is needed, so
// none is shown and the listener hears no error.
package r1;

import android.app.Activity;
import android.content.Context;

public class f_2 {

    public interface FormDismissedListener {
        void a(e_2 error);
    }

    /** The consent information for this app. */
    public static c_2 a(Context context) {
        return new c_2();
    }

    /** Shows the consent form if one is required. */
    public static void b(Activity activity, FormDismissedListener listener) {
        listener.a(null);
    }
}
