/*
 * Widens the background behind the banner indicator so that it wraps the indicator plus the
 * background's own left and right padding. Run as a Runnable, it reads the indicator's width only
 * after layout has set it.
 */
package app.home;

import android.view.View;
import android.view.ViewGroup;

/** Sizes the home banner's indicator background to the indicator, once it is laid out. */
public final class IndicatorBackgroundSizer implements Runnable {
    public final HomeFragment fragment;
    public final View indicator;
    public final View background;

    public IndicatorBackgroundSizer(HomeFragment fragment, View indicator, View background) {
        this.fragment = fragment;
        this.indicator = indicator;
        this.background = background;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams params = background.getLayoutParams();
        // For example, an indicator 120 px wide and paddings of 8 and 8 give a width of 136.
        params.width = indicator.getWidth() + background.getPaddingLeft() + background.getPaddingRight();
        background.setLayoutParams(params);
    }
}
