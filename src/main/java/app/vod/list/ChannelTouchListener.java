/*
 * When a touch first makes contact, the touched row asks for the focus. The adapter, holder,
 * position and mode it keeps are not read here.
 */
package app.vod.list;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A touched row takes the focus, as a remote's move would give it. */
public final class ChannelTouchListener implements View.OnTouchListener {
    public final BaseEpisodeAdapter adapter;
    public final RecyclerView.ViewHolder holder;
    public final int position;
    public final int mode;

    public ChannelTouchListener(BaseEpisodeAdapter adapter, RecyclerView.ViewHolder holder, int position, int mode) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.mode = mode;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.requestFocus();
        }
        // Returning false leaves the event unconsumed, so the row's own click and long-click
        // handling still run.
        return false;
    }
}
