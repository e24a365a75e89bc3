/*
 * Holds a VOD category row's views, the type icon, name, underline and root; the constructor
 * leaves them unset for the binder to fill.
 */
package app.vod.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class VodGroupViewHolder extends RecyclerView.ViewHolder {
    public ImageView typeIcon;
    public TextView nameView;
    public ImageView underline;
    public View rootView;

    public VodGroupViewHolder(View view) {
        super(view);
    }
}
