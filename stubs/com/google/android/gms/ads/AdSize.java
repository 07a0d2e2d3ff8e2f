// Stand-in for the Google Mobile Ads SDK's ad size (not run here): no ad is shown, so a size
// carries nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
