/*
 * Holds a rating row's single image view, which is null until the creator sets it.
 */
package app.vod.list;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class RatingViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public RatingViewHolder(View view) {
        super(view);
    }
}
