// Stand-in for the Google Mobile Ads SDK's initialization status (not run here): holds nothing.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
