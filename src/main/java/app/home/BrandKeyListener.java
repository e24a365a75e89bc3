package app.home;

import android.view.KeyEvent;
import android.view.View;

import app.ui.ViewUtils;

/** Keys on the home page's brand row (0 and 1: the row's two looks): up returns to the banner, back as on the banner. */
public final class BrandKeyListener implements View.OnKeyListener {
    public final HomeFragment fragment;
    public final int mode;

    public BrandKeyListener(HomeFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
        switch (mode) {
            case 0:
            case 1:
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    ViewUtils.requestFocus(fragment.banner);
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    fragment.handleBack();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
