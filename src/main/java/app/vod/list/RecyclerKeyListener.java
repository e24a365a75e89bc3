/*
 * In mode 2, D-pad up and down presses move the history adapter's selection by -1 or +1, and the
 * result of moveSelection is returned. Other keys, key releases and other modes return false, so
 * default handling goes on. The stored recyclerView is not read.
 */
package app.vod.list;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A list's keys, by mode: 2 up and down move the history page's selection. */
public final class RecyclerKeyListener implements View.OnKeyListener {
    public final Object owner;
    public final int mode;
    public final RecyclerView recyclerView;

    public RecyclerKeyListener(Object owner, int mode, RecyclerView recyclerView) {
        this.owner = owner;
        this.mode = mode;
        this.recyclerView = recyclerView;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (this.mode) {
            case 2:
                // Only presses count. Holding a key sends repeated ACTION_DOWN events, so the
                // selection keeps moving.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    return BaseHistoryAdapter.moveSelection((BaseHistoryAdapter) this.owner, -1);
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    return BaseHistoryAdapter.moveSelection((BaseHistoryAdapter) this.owner, 1);
                }
                return false;
            default:
                return false;
        }
    }
}
