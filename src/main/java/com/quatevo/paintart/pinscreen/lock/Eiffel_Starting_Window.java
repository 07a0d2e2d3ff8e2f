/*
 * Shows the PIN lock screen as a full-screen overlay view added directly through the
 * WindowManager, above the activity's own window. onCreate picks the overlay type for the platform
 * version, sizes it to the portrait screen and inflates the keypad-and-clock layout into it. It
 * then applies the saved background theme and loads a banner ad. The lifecycle callbacks keep the
 * task in front and set MyApplication.startingWindowShown, while onDestroy removes the overlay and
 * consumes a pending "index" flag in the shared settings. Static fields expose the live instance
 * and settings editor, which the forget-password screen uses to finish this window.
 */
package com.quatevo.paintart.pinscreen.lock;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

public class Eiffel_Starting_Window extends AppCompatActivity {
    static Activity currentActivity;
    ImageView backgroundImage;
    RelativeLayout contentLayout;

    /**
     * Static handle to the newest instance, set in onCreate after the overlay is added; the
     * forget-password screen calls finish on it after a correct answer.
     */
    static Eiffel_Starting_Window instance;
    SharedPreferences preferences;
    /**
     * Static editor for the "SettingPreference" file, created in onCreate; onDestroy uses it to
     * reset "index" to 0.
     */
    static SharedPreferences.Editor settingsEditor;
    /**
     * Root of the overlay: the layout is inflated into it and it is attached to the WindowManager,
     * so every findViewById lookup below goes through it rather than the activity.
     */
    RelativeLayout rootView;
    WindowManager windowManager;
    private FrameLayout adContainer;
    private AdView adView;

    /**
     * Adapter over a fixed list of two views: page 0 is a PinKeypadView and page 1 a
     * ClockDateView, created once in the constructor and handed out again by instantiateItem.
     */
    class PinPagerAdapter extends PagerAdapter {
        ArrayList pages;

        public PinPagerAdapter() {
            this.pages = new ArrayList();
            this.pages.add(new PinKeypadView(Eiffel_Starting_Window.this));
            this.pages.add(new ClockDateView(Eiffel_Starting_Window.this));
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            // The cast to RelativeLayout means each page view must be a RelativeLayout or a
            // subclass, otherwise this throws ClassCastException.
            viewGroup.removeView((RelativeLayout) obj);
        }

        @Override
        public int getCount() {
            return this.pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            // Returns the same object it adds, which is what isViewFromObject compares by
            // identity.
            View view = (View) this.pages.get(i);
            viewGroup.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }
    }

    /**
     * Reads the real display size, including system bars, and puts the short side in x; for
     * example a landscape 2400x1080 reading becomes x=1080, y=2400.
     */
    public static Point getPortraitScreenSize(Context context) {
        Point point = new Point();
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        defaultDisplay.getRealSize(point);
        // Always report the size in portrait orientation.
        int shortSide = Math.min(point.x, point.y);
        int longSide = Math.max(point.x, point.y);
        point.x = shortSide;
        point.y = longSide;
        return point;
    }

    /**
     * Builds a new banner sized by buildAdSize and replaces whatever adContainer holds;
     * adContainer must already be looked up, so onCreate calls this after finding it.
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
     * Asks ActivityManager to move this activity's task to the front; any Throwable, such as a
     * SecurityException, is only printed.
     */
    public final void bringTaskToFront() {
        try {
            ((ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE)).moveTaskToFront(getTaskId(), 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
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
        // Converts pixels to dp for the adaptive size call; for example 1080 px at density 2.625
        // gives 411 dp after truncation.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WindowManager.LayoutParams layoutParams;
        super.onCreate(savedInstanceState);

        // Keeps the display on while this activity's own window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Overlay window type depends on the platform version.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_TOAST, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD, PixelFormat.TRANSLUCENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD, PixelFormat.TRANSLUCENT);
        } else {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD, PixelFormat.TRANSLUCENT);
        }

        // The overlay is added through the application context's WindowManager, and onDestroy
        // removes it through this same field.
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        rootView = new RelativeLayout(getBaseContext());

        // The overlay is given the portrait size in pixels even when the device is held in
        // landscape.
        Point sz = getPortraitScreenSize(this);
        layoutParams.width = sz.x;
        layoutParams.height = sz.y;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Lets the overlay extend into display cutouts along the short edges.
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.TOP | Gravity.START;

        // Assigning flags overwrites the flag set passed to the constructor, so the window ends up
        // with exactly these three flags.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                          | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                          | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;

        // The layout is inflated into rootView before it is attached; the ad container, background
        // image and pager below are all looked up from it.
        View.inflate(this, R.layout.key_one, rootView);
        try {
            // If adding the overlay throws, the process is terminated with status 0 and the rest
            // of onCreate does not run.
            windowManager.addView(rootView, layoutParams);
        } catch (Exception e) {
            System.exit(0);
        }
        instance = this;
        // Starts the ads SDK with an empty completion listener; the banner request below is sent
        // without waiting for it to finish.
        MobileAds.initialize(Eiffel_Starting_Window.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adContainer = rootView.findViewById(R.id.ad_container);
        loadAd();
        currentActivity = this;
        this.backgroundImage = this.rootView.findViewById(R.id.backImage);

        // The theme screen writes "bgtheme" into this same file, so a selection made there applies
        // the next time this window is created.
        preferences = getSharedPreferences("SettingPreference", Context.MODE_PRIVATE); // 0 - for private mode
        settingsEditor = preferences.edit();

        // Maps "bgtheme" values 1 to 9 to background drawables, with 1 as the default when the key
        // is unset; any other value leaves the background as the layout defines it.
        if(preferences.getInt("bgtheme", 1) == 1){
            // Locate the image in res > drawable-xxx
            backgroundImage.setBackgroundResource(R.drawable.pin_back_one);
        }
        else if (preferences.getInt("bgtheme", 1) == 2){
            backgroundImage.setBackgroundResource(R.drawable.pin_back_two);
        }
        else if (preferences.getInt("bgtheme", 1) == 3){
            backgroundImage.setBackgroundResource(R.drawable.clock_back_three);
        }
        else if (preferences.getInt("bgtheme", 1) == 4){
            backgroundImage.setBackgroundResource(R.drawable.clock_back_four);
        }
        else if (preferences.getInt("bgtheme", 1) == 5){
            backgroundImage.setBackgroundResource(R.drawable.clock_back_five);
        }
        else if (preferences.getInt("bgtheme", 1) == 6){
            backgroundImage.setBackgroundResource(R.drawable.clock_back_six);
        }
        else if (preferences.getInt("bgtheme", 1) == 7){
            backgroundImage.setBackgroundResource(R.drawable.clock_back_seven);
        }
        else if (preferences.getInt("bgtheme", 1) == 8){
            backgroundImage.setBackgroundResource(R.drawable.clock_back_eight);
        }
        else if (preferences.getInt("bgtheme", 1) == 9){
            backgroundImage.setBackgroundResource(R.drawable.clock_back_nine);
        }

        this.contentLayout = this.rootView.findViewById(R.id.contentLayout);
        ViewPager pager = this.rootView.findViewById(R.id.pager);
        pager.setAdapter(new PinPagerAdapter());
        // Opens on page 1, the ClockDateView, so the keypad page is one swipe back.
        pager.setCurrentItem(1);
        // Hides the navigation bar in sticky immersive mode and paints the bars black; onPause
        // applies the same settings again.
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.BLACK);
        window.setNavigationBarColor(Color.BLACK);
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before super.onDestroy runs.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        // A non-zero "index" is consumed: it is reset to 0 and startingWindowShown stays true.
        // With 0 the flag is cleared. For example, index=1 leads to index=0 and shown=true.
        if (preferences.getInt("index", 0) == 0) {
            MyApplication.startingWindowShown = false;
        } else {
            settingsEditor.putInt("index", 0);
            settingsEditor.commit();
            MyApplication.startingWindowShown = true;
        }
        // The overlay lives outside the activity's window, so it has to be detached explicitly
        // here.
        windowManager.removeView(rootView);
        rootView.removeAllViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Never calls super, so Activity's default handling in onKeyDown is skipped for every key.
        return false;
    }

    @Override
    protected void onPause() {
        // Each pause marks the window as shown and pulls the task back to the front.
        MyApplication.startingWindowShown = true;
        bringTaskToFront();
        if (adView != null) {
            adView.pause();
        }

        super.onPause();
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.BLACK);
        window.setNavigationBarColor(Color.BLACK);
    }

    @Override
    protected void onResume() {
        // On resume the task is also brought forward and the flag is set before super.onResume.
        bringTaskToFront();
        MyApplication.startingWindowShown = true;
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
