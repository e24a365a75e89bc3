package app.vod.list;

import android.view.View;

/** An item chosen, chosen by mode. 3: a channel of the live menu plays; 4: a group of the live menu opens. */
public final class ItemClickListener implements View.OnClickListener {
    public final Object adapter;
    public final int position;
    public final int mode;

    public ItemClickListener(Object adapter, int position, int mode) {
        this.adapter = adapter;
        this.position = position;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 3:
                ((ChannelAdapter) adapter).actionListener.onSelect(v, position, true);
                break;
            case 4:
                ((GroupAdapter) adapter).presenter.onSelect(v, position, true);
                break;
            default:
                break;
        }
    }
}
