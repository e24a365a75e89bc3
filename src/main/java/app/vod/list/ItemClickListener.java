package app.vod.list;

import android.os.Message;
import android.view.View;

import org.bitspark.android.Spark;

/**
 * A list row's click, by mode: 0 the history page's entry plays; 3 a channel of the live menu plays;
 * 4 a group of the live menu opens; 6, 7, 8 an episode, season or audio track.
 */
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
            case 6:
            case 7:
            case 8: {
                // An episode, season or audio track: it becomes the selected row and is handed on. Only the rows
                // that changed are bound again, so the focused row stays.
                BaseEpisodeAdapter list = (BaseEpisodeAdapter) adapter;
                list.notifyItemChanged(list.selectedPosition);
                list.selectedPosition = position;
                list.notifyItemChanged(position);
                list.clickListener.onSelect(position, v);
                break;
            }
            case 0:
                // Plays the entry (step 80): it carries what to play and the position to resume at.
                Object entry = ((HistoryAdapter) this.adapter).items.get(this.position);
                Spark.handler.sendMessage(Message.obtain(Spark.handler, 80, entry));
                break;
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
