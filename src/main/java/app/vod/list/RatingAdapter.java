/*
 * Draws a fixed row of five star images for `rating`, setting each star to full, partial or empty
 * through its selected and activated states.
 */
package app.vod.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.uplay.android.babu.R;

import app.ui.ViewUtils;

public final class RatingAdapter extends RecyclerView.Adapter {
    public float rating;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RatingViewHolder ratingViewHolder = (RatingViewHolder) viewHolder;
        float f = this.rating;
        float star = position;
        // For rating 3.5, stars 0 to 2 give 2.5, 1.5 and 0.5, all non-negative, so they are full.
        // Star 3 gives -0.5 but 3.5 > 3, so it is selected without being activated. Star 4 is
        // empty.
        if (f - 1.0f - star >= 0.0f) {
            ratingViewHolder.imageView.setSelected(true);
            ratingViewHolder.imageView.setActivated(true);
        } else if (f > star) {
            ratingViewHolder.imageView.setActivated(false);
            ratingViewHolder.imageView.setSelected(true);
        } else {
            ratingViewHolder.imageView.setActivated(false);
            ratingViewHolder.imageView.setSelected(false);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = ViewUtils.inflateForAdapter(viewGroup, R.layout.item_vod_detail_ratingbar, viewGroup, false);
        RatingViewHolder ratingViewHolder = new RatingViewHolder(inflate);
        ratingViewHolder.imageView = (ImageView) inflate.findViewById(R.id.imageView);
        return ratingViewHolder;
    }

    @Override
    public final int getItemCount() {
        return 5;
    }
}
