package app.vod.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A row of the history page: name, programme on now or position reached, time of the visit. */
public final class HistoryViewHolder extends RecyclerView.ViewHolder {
    public TextView nameText;
    public TextView programNowText;
    public TextView visitAtText;

    public HistoryViewHolder(View itemView) {
        super(itemView);
    }
}
