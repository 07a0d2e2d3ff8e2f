// Stand-in for the in-app review service (not served here): the request completes with a
// RatingInfo, and the flow completes without showing anything.
package rating;

import android.app.Activity;

import tasks.PendingTask;

public class RatingManager {

    public PendingTask<RatingInfo> requestRatingFlow() {
        return new PendingTask<>(new RatingInfo());
    }

    public PendingTask<Void> launchRatingFlow(Activity activity, RatingInfo ratingInfo) {
        return new PendingTask<>(null);
    }
}
