package app.vod.list;

import android.view.View;

/** A long press on a group of the live menu: a group has nothing to do on it, so it does not choose the group. */
public final class GroupLongClickListener implements View.OnLongClickListener {
    public final Object adapter;
    public final int position;

    public GroupLongClickListener(Object adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
