package app.vod.list;

import android.view.KeyEvent;
import android.view.View;

import app.home.TagListener;

/** Keys on an item of the live menu, chosen by mode (3: a channel, 4: a group): the menu's fragment acts on them. */
public final class KeyListener implements View.OnKeyListener {
    public final int position;
    public final int mode;
    public final Object adapter;

    public KeyListener(int position, int mode, Object adapter) {
        this.position = position;
        this.mode = mode;
        this.adapter = adapter;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        TagListener presenter = mode == 3 ? ((ChannelAdapter) adapter).presenter : ((GroupAdapter) adapter).presenter;
        return presenter.owner.onKey(v, keyCode, event);
    }
}
