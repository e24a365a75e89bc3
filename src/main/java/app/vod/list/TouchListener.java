package app.vod.list;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on an item of the live menu, chosen by mode (1: a channel, 2: a group). A channel's touch that ends
 * a long press (it changed the favourites) does not choose the channel as well.
 */
public final class TouchListener implements View.OnTouchListener {
    public final int position;
    public final int mode;
    public final Object adapter;

    public TouchListener(int position, int mode, Object adapter) {
        this.position = position;
        this.mode = mode;
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mode == 1 && event.getAction() == MotionEvent.ACTION_UP && ((ChannelAdapter) adapter).longPressed) {
            ((ChannelAdapter) adapter).longPressed = false;
            return true;
        }
        return false;
    }
}
