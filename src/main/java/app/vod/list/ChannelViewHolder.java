package app.vod.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ChannelViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView;
    public ImageView typeIcon;

    public ChannelViewHolder(View view) {
        super(view);
    }
}
