// Stand-in for the in-app review service's manager factory (not served here).
package rating;

import android.content.Context;

public class RatingManagerFactory {

    public static RatingManager create(Context context) {
        return new RatingManager();
    }
}
