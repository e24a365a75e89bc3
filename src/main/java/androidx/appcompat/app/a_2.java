package androidx.appcompat.app;

import android.view.View;

import app.vod.list.BaseHistoryAdapter;
import app.vod.list.ItemClickListener;

/** A click, by mode: 11 OK on the history page's list plays its selected entry. */
public final class a_2 implements View.OnClickListener {
    public final int mode;
    public final Object owner;

    public a_2(int mode, Object owner) {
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
