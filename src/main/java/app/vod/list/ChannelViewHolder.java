/*
 * Holds a channel row's views: icon, name, top text, programme text and logo. All are null until
 * set; ChannelListAdapter fills only the name and icon.
 */
package app.vod.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ChannelViewHolder extends RecyclerView.ViewHolder {
    public ImageView typeIcon;
    public TextView nameView;
    public TextView topView;
    public TextView programView;
    public ImageView logoView;

    public ChannelViewHolder(View view) {
        super(view);
    }
}
