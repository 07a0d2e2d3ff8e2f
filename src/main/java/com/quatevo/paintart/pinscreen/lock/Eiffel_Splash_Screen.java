/*
 * Launch screen that gathers ad consent, shows a banner ad and sends the user on when the logo is
 * tapped. onCreate sets up a full-screen window, a blinking title and a Back handler that opens an
 * exit dialog, then starts the consent request. Whenever consent allows ads, startMobileAdsInit
 * initializes the ads SDK once on a worker thread, then, back on the UI thread, shows the logo,
 * hides the splash layout and loads an adaptive banner. The logo tap picks the next screen: the
 * overlay permission first, then notification listener access, then Eiffel_Main_activity. The
 * banner is paused, resumed and destroyed with the activity.
 */
package com.quatevo.paintart.pinscreen.lock;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import dialog.ExitDialog;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class Eiffel_Splash_Screen extends AppCompatActivity {
    /**
     * Read once in onCreate; the logo tap uses this snapshot, while the overlay permission is
     * checked at tap time.
     */
    boolean notificationListenerEnabled = false;
    Intent intent;
    ImageView logoImage;
    RelativeLayout splashLayout;
    TextView titleText;

    private ConsentInformation consentInformation;
    private AdView bannerAd;

    private FrameLayout adContainer;


    private void showTransparentDialog() {
        // The callback is tied to this activity's lifecycle and starts enabled, so Back opens the
        // exit dialog rather than closing the screen.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Dialog dialog = new ExitDialog(Eiffel_Splash_Screen.this, Eiffel_Splash_Screen.this);
                // A transparent window background lets only the dialog's own layout show, without
                // the default frame.
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        });
    }

    /**
     * requestConsent and onConsentInfoUpdated can both call startMobileAdsInit; getAndSet lets
     * only the first call go ahead, so the SDK is set up and the banner loaded once.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);


    private void showMainView() {
        logoImage.setVisibility(View.VISIBLE);
        splashLayout.setVisibility(View.INVISIBLE);
        titleText.setVisibility(View.GONE);
        // The container is looked up here, and loadBannerAd depends on it, so this lookup must
        // come first.
        adContainer = findViewById(R.id.ad_container);
        loadBannerAd();
    }

    private void startMobileAdsInit() {
        // Initialize the Mobile Ads SDK only once.
        if (started.getAndSet(true)) {
            return;
        }
        // Initialize the Mobile Ads SDK on a background thread.
        new Thread(this::initMobileAds).start();
    }

    private static void onInitComplete(InitializationStatus initializationStatus) {

    }

    /**
     * Runs on the worker thread; the view changes are posted back to the UI thread because views
     * may only be touched there.
     */
    private void initMobileAds() {
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(
                this,
                Eiffel_Splash_Screen::onInitComplete);
        runOnUiThread(this::showMainView);
    }

    /**
     * Runs after the form step; an error is logged and shown, but ads still start if the stored
     * consent state allows them.
     */
    private void onConsentInfoUpdated(FormError consentError) {
        if (consentError != null) {
            // Consent gathering failed.
            Log.w("FadeMove", String.format("%s: %s",
                    consentError.getErrorCode(),
                    consentError.getMessage()));
            Toast.makeText(this, "Error message!", Toast.LENGTH_LONG).show();
        }
        if (consentInformation.canRequestAds()) {
            startMobileAdsInit();
        }
    }

    private void requestConsentForm() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                this,
                this::onConsentInfoUpdated
        );
    }

    private static void logConsentError(FormError consentError) {
        Log.w("FadeMove", String.format("%s: %s",
                consentError.getErrorCode(),
                consentError.getMessage()));
    }

    private void loadBannerAd() {
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.banner_ad_unit_id));
        bannerAd.setAdSize(getAdSize());
        // Removing old views first means a second call replaces the banner instead of stacking
        // another one.
        adContainer.removeAllViews();
        adContainer.addView(bannerAd);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
    }

    /**
     * Two routes reach startMobileAdsInit: the check below succeeds at once when consent was
     * gathered on an earlier run, and the update callback loads the form if one is required, then
     * checks again.
     */
    private void requestConsent() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false).build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                this::requestConsentForm,
                Eiffel_Splash_Screen::logConsentError
        );
        if (consentInformation.canRequestAds()) {
            // Consent has already been gathered.
            startMobileAdsInit();
        }
    }

    // Determine the screen width to use for the ad width.
    public AdSize getAdSize() {
        // The width in pixels comes from the window bounds on API 30 and up, otherwise from the
        // display metrics, and is divided by density to get dp; for example, 1080 px at density
        // 2.75 gives 392 dp after truncation.
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();

        int widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();
            adWidth = bounds.width();
        } else {
            adWidth = widthPixels;

        }

        // Get the ad size for this width in dp.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (adWidth / density));
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        Window w = getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(Color.TRANSPARENT);
        w.setNavigationBarColor(Color.TRANSPARENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        logoImage = findViewById(R.id.app_logo);
        splashLayout = findViewById(R.id.splash_layout);
        final TextView textTitle = findViewById(R.id.text);
        titleText = findViewById(R.id.title_txt);
        showTransparentDialog();

        requestConsent();

        // Fades from invisible to visible in 50 ms after a 90 ms start offset, then reverses and
        // repeats forever, so the text blinks while the screen is shown.
        AlphaAnimation animation1 = new AlphaAnimation(0.0f, 1.0f);
        animation1.setDuration(50);
        animation1.setStartOffset(90);
        animation1.setRepeatMode(Animation.REVERSE);
        animation1.setRepeatCount(Animation.INFINITE);
        textTitle.startAnimation(animation1);

        // Same substring test on the enabled listener string as the permission screen; null means
        // no listener is enabled.
        String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        final String neededEnabled = getPackageName();
        if (flat != null && flat.contains(neededEnabled)) {
            notificationListenerEnabled = true;
        }

        logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay check applies only on API 23 and up and comes first, so a user
                // missing both permissions sees the overlay screen before the notification one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getApplicationContext())) {
                    intent = new Intent(Eiffel_Splash_Screen.this, Eiffel_Permission_Activity.class);
                } else if (!notificationListenerEnabled) {
                    intent = new Intent(Eiffel_Splash_Screen.this, Eiffel_Notification_Permission.class);
                } else {
                    intent = new Intent(Eiffel_Splash_Screen.this, Eiffel_Main_activity.class);
                }
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // bannerAd stays null until loadBannerAd runs, for example when consent never allows ads,
        // so each lifecycle method checks it first.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();
    }
}
