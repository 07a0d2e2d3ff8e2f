// Stand-in for the consent SDK's consent information (not served here): there is nothing to ask,
// so an info update always succeeds and ads may always be requested.
package r1;

import android.app.Activity;

public class c_2 {

    public interface SuccessListener {
        void a();
    }

    public interface FailureListener {
        void a(e_2 error);
    }

    /** Whether ads may be requested. */
    public boolean a() {
        return true;
    }

    /** Requests a consent info update. */
    public void b(Activity activity, d_2 params, SuccessListener onSuccess, FailureListener onFailure) {
        onSuccess.a();
    }
}
