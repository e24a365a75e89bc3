package app.ui;

import android.view.View;

import app.home.LiveChannelFragment;
import app.vod.list.BaseHistoryAdapter;

/**
 * Follows a view's focus, by mode: 4 the history page's list shows its selection only while it has the focus;
 * 6 the live menu's search field marks its line while it has the focus.
 */
public final class SelectionFocusListener implements View.OnFocusChangeListener {
    public final int mode;
    public final Object owner;

    public SelectionFocusListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.mode) {
            case 4:
                BaseHistoryAdapter adapter = (BaseHistoryAdapter) this.owner;
                adapter.pendingPosition = hasFocus ? adapter.position : -1;
                adapter.notifyItemChanged(adapter.position);
                break;
            case 6:
                ((LiveChannelFragment) owner).searchView.setSelected(hasFocus);
                break;
            default:
                break;
        }
    }
}
