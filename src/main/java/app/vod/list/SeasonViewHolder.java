/*
 * Holds a season row's title text, which is null until the creator sets it.
 */
package app.vod.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SeasonViewHolder extends RecyclerView.ViewHolder {
    public TextView title;

    public SeasonViewHolder(View view) {
        super(view);
    }
}
