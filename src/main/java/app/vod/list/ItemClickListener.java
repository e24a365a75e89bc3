package app.vod.list;

import android.view.View;

/** A list row's click, chosen by the mode. */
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
                // An episode, season or audio track: it becomes the selected row and is handed on.
                BaseEpisodeAdapter list = (BaseEpisodeAdapter) adapter;
                list.selectedPosition = position;
                list.notifyDataSetChanged();
                list.clickListener.onSelect(position, v);
                break;
            }
            default:
                break;
        }
    }
}
