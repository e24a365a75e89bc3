/*
 * Holds an episode row's title text and the icon that marks the playing episode. Both are set by
 * the creator.
 */
package app.vod.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class EpisodeViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public ImageView playingIcon;

    public EpisodeViewHolder(View view) {
        super(view);
    }
}
