package app.vod.list;

import android.view.View;

/** A click, by mode: 11 OK on the history page's list plays its selected entry. */
public final class HistoryListClickListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;

    public HistoryListClickListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 11:
                BaseHistoryAdapter adapter = (BaseHistoryAdapter) this.owner;
                new ItemClickListener(adapter, adapter.position, 0).onClick(view);
                break;
            default:
                break;
        }
    }
}
