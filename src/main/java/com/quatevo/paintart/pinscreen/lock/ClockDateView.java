/*
 * Shows a clock panel: it inflates a layout, applies a bundled font and an optional stored text
 * color, and starts a slide-in animation and a shimmer on the animated text. The time and date are
 * filled in once right away by ClockTextUpdater. After that, a TimeTickReceiver registered on the
 * constructor's context updates them on each system minute tick. The receiver is unregistered when
 * the view leaves its window. Inside initLayout, the TextView lookups must come before
 * registerTimeReceiver and applyFont, because both use those fields.
 */
package com.quatevo.paintart.pinscreen.lock;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;

import receiver.TimeTickReceiver;

public class ClockDateView extends RelativeLayout {


    /**
     * Kept because initLayout runs from inside the constructor and needs it for preferences,
     * assets, animation loading and receiver registration.
     */
    private Context context;

    TextView timeText, amPmText, dateText;
    TextView animatedText;

    SharedPreferences settingsPrefs;
    private TimeTickReceiver timeTickReceiver;
    IntentFilter timeTickFilter;

    public ClockDateView(Context context) {
        super(context);
        this.context = context;

        initLayout();
    }

    private void applyFont() {

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/emona.otf");

        timeText.setTypeface(tf);
        dateText.setTypeface(tf);
        amPmText.setTypeface(tf);
        animatedText.setTypeface(tf);

    }

    private void initLayout() {

        settingsPrefs = context.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);

        // Inflated with no parent and then added. The findViewById calls below search this view's
        // subtree, so they find nothing until addView has run.
        RelativeLayout view = (RelativeLayout) View.inflate(getContext(), R.layout.clock_view_layout, null);
        addView(view);

        timeText = findViewById(R.id.timeText);
        dateText = findViewById(R.id.dateText);
        amPmText = findViewById(R.id.amPmText);


        Animation slideDown = AnimationUtils.loadAnimation(context, R.anim.slide_bottom_enter);
        animatedText = findViewById(R.id.animated_text);
        animatedText.startAnimation(slideDown);

        final ShimmerFrameLayout shimmerFrameLayout = findViewById(R.id.animated_text_parent);
        shimmerFrameLayout.startShimmer();


        // Must follow the lookups above, because the receiver and the first update keep these
        // TextView references.
        registerTimeReceiver();
        scheduleRefresh();

        applyFont();


        // 1 is the "no color chosen" default. Any other stored int is applied as an ARGB color to
        // all four texts. For example, opaque white (0xFFFFFFFF, which is -1) is applied, while a
        // missing key keeps the layout's colors.
        int chooseTextColor = settingsPrefs.getInt("datetime", 1);
        if (chooseTextColor != 1) {

            timeText.setTextColor(chooseTextColor);
            amPmText.setTextColor(chooseTextColor);
            dateText.setTextColor(chooseTextColor);
            animatedText.setTextColor(chooseTextColor);

        }
    }

    private void registerTimeReceiver() {
        timeTickFilter = new IntentFilter();
        timeTickFilter.addAction(Intent.ACTION_TIME_TICK);
        timeTickReceiver = new TimeTickReceiver(timeText, amPmText, dateText);

        // ACTION_TIME_TICK arrives once a minute and only reaches receivers registered in code
        // like this, not ones declared in the manifest.
        context.registerReceiver(timeTickReceiver, timeTickFilter);

        // Fills the texts at once, since the first tick may be up to a minute away.
        new ClockTextUpdater(timeText, amPmText, dateText).updateDisplay();
    }

    /**
     * Reposts itself about once a second while the view is attached. A detached view keeps the
     * post until it is attached again, so the loop stops with the window.
     */
    public void scheduleRefresh() {
        postDelayed(new Runnable() {

            @Override
            public void run() {
                scheduleRefresh();
            }
        }, 999);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Matches the registration made during construction on the same context that was passed to
        // super.
        getContext().unregisterReceiver(timeTickReceiver);
    }
}
