/*
 * Lets the user choose one of nine background themes for the lock window while a banner ad is
 * shown. onCreate sets the layout, starts the ads SDK, loads the banner and registers this
 * activity as the click listener of nine image views. onClick maps the tapped view's id to a
 * number from 1 to 9, commits it as "bgtheme" to the "SettingPreference" file, shows a toast and
 * finishes. The lock window reads that key the next time it is created. The ad view is paused,
 * resumed and destroyed along with the activity.
 */
package com.quatevo.paintart.pinscreen.lock;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class Eiffel_Theme_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Nine tappable previews; onClick maps the ids theme_one to theme_nine to the theme numbers 1
     * to 9.
     */
    ImageView themeOneView, themeTwoView, themeThreeView, themeFourView, themeFiveView, themeSixView, themeSevenView, themeEightView, themeNineView;
    SharedPreferences.Editor settingsEditor;
    SharedPreferences preferences;
    private FrameLayout adContainer;
    private AdView adView;

    /**
     * Creates a new banner on each call and swaps it into adContainer; onCreate calls this right
     * after finding the container, because the field is null before that point.
     */
    private void loadAd() {
        adView = new AdView(this);
        adView.setAdUnitId(this.getString(R.string.admob_banner));
        adView.setAdSize(buildAdSize());
        adContainer.removeAllViews();
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * @return Returns the view's precise ad size.
     */
    public AdSize buildAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        float adWidthPixels = widthPixels;

        // On API 30+, take the width from the current window bounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            adWidthPixels = this.getWindowManager().getCurrentWindowMetrics().getBounds().width();
        }

        float density = displayMetrics.density;
        // For example, a window 720 px wide at density 2.0 gives a 360 dp adaptive banner.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onBackPressed() {
        // Keeps the default back behaviour, which finishes the screen without saving a theme.
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Each case commits its theme number synchronously before finishing, so the value is on
        // disk when the lock window next reads it; any other id falls through to default and does
        // nothing.
        switch (view.getId()) {
            case R.id.theme_one:
                // Theme 1 is also the value the lock window falls back to when "bgtheme" is unset.
                settingsEditor.putInt("bgtheme", 1);
                settingsEditor.commit();
                Toast.makeText(getApplicationContext(), "Theme Selected", Toast.LENGTH_SHORT).show();
                finish();
                return;
            case R.id.theme_two:
                settingsEditor.putInt("bgtheme", 2);
                settingsEditor.commit();
                Toast.makeText(getApplicationContext(), "Theme Selected", Toast.LENGTH_SHORT).show();
                finish();
                return;
            case R.id.theme_three:
                settingsEditor.putInt("bgtheme", 3);
                settingsEditor.commit();
                Toast.makeText(getApplicationContext(), "Theme Selected", Toast.LENGTH_SHORT).show();
                finish();
                return;
            case R.id.theme_four:
                settingsEditor.putInt("bgtheme", 4);
                settingsEditor.commit();
                Toast.makeText(getApplicationContext(), "Theme Selected", Toast.LENGTH_SHORT).show();
                finish();
                return;
            case R.id.theme_five:
                settingsEditor.putInt("bgtheme", 5);
                settingsEditor.commit();
                Toast.makeText(getApplicationContext(), "Theme Selected", Toast.LENGTH_SHORT).show();
                finish();
                return;
            case R.id.theme_six:
                settingsEditor.putInt("bgtheme", 6);
                settingsEditor.commit();
                Toast.makeText(getApplicationContext(), "Theme Selected", Toast.LENGTH_SHORT).show();
                finish();
                return;
            case R.id.theme_seven:
                settingsEditor.putInt("bgtheme", 7);
                settingsEditor.commit();
                Toast.makeText(getApplicationContext(), "Theme Selected", Toast.LENGTH_SHORT).show();
                finish();
                return;
            case R.id.theme_eight:
                settingsEditor.putInt("bgtheme", 8);
                settingsEditor.commit();
                Toast.makeText(getApplicationContext(), "Theme Selected", Toast.LENGTH_SHORT).show();
                finish();
                return;
            case R.id.theme_nine:
                settingsEditor.putInt("bgtheme", 9);
                settingsEditor.commit();
                Toast.makeText(getApplicationContext(), "Theme Selected", Toast.LENGTH_SHORT).show();
                finish();
                return;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_selection_activity);

        MobileAds.initialize(Eiffel_Theme_Activity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adContainer = findViewById(R.id.ad_container);
        loadAd();

        preferences = getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        // The editor is created before any listener is registered, so it exists before a tap can
        // reach onClick.
        settingsEditor = preferences.edit();
        themeOneView = findViewById(R.id.theme_one);
        themeTwoView = findViewById(R.id.theme_two);
        themeThreeView = findViewById(R.id.theme_three);
        themeFourView = findViewById(R.id.theme_four);
        themeFiveView = findViewById(R.id.theme_five);
        themeSixView = findViewById(R.id.theme_six);
        themeSevenView = findViewById(R.id.theme_seven);
        themeEightView = findViewById(R.id.theme_eight);
        themeNineView = findViewById(R.id.theme_nine);

        Toast.makeText(this, "Tap to select Theme", Toast.LENGTH_SHORT).show();

        // All nine previews share this activity's single onClick.
        themeOneView.setOnClickListener(this);
        themeTwoView.setOnClickListener(this);
        themeThreeView.setOnClickListener(this);
        themeFourView.setOnClickListener(this);
        themeFiveView.setOnClickListener(this);
        themeSixView.setOnClickListener(this);
        themeSevenView.setOnClickListener(this);
        themeEightView.setOnClickListener(this);
        themeNineView.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before the activity itself is torn down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses the banner while the activity is not in the foreground.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
