package androidx.appcompat.widget;

import android.view.View;

import app.home.LiveChannelFragment;

/** Follows a view's focus, chosen by mode. 6: the live menu's search field marks its line while it has the focus. */
public final class r2_2 implements View.OnFocusChangeListener {
    public final int mode;
    public final Object owner;

    public r2_2(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (mode == 6) {
            ((LiveChannelFragment) owner).searchView.setSelected(hasFocus);
        }
    }
}
