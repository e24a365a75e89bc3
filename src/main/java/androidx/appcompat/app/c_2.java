package androidx.appcompat.app;

import android.view.View;
import android.view.ViewGroup;

import app.home.HomeFragment;

/** Sizes the home banner's indicator background to the indicator, once it is laid out. */
public final class c_2 implements Runnable {
    public final HomeFragment fragment;
    public final View indicator;
    public final View background;

    public c_2(HomeFragment fragment, View indicator, View background) {
        this.fragment = fragment;
        this.indicator = indicator;
        this.background = background;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams params = background.getLayoutParams();
        params.width = indicator.getWidth() + background.getPaddingLeft() + background.getPaddingRight();
        background.setLayoutParams(params);
    }
}
