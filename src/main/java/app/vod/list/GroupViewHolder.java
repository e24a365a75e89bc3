/*
 * Holds a group row's name text and icon. Both are null until the adapter that creates the holder
 * sets them.
 */
package app.vod.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class GroupViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView;
    public ImageView iconView;

    public GroupViewHolder(View view) {
        super(view);
    }
}
