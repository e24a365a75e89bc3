/*
 * Supplies the home banner's pages as full-size ImageViews cropped to fill the frame. Binding
 * loads each event's image into the page with Glide. Subclasses override binding to show pictures
 * another way.
 */
package app.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.bitspark.android.beans.EventBean;

/** The home banner's pages: each event's picture. */
public class BannerAdapter extends com.youth.banner.adapter.BannerAdapter<EventBean, BannerAdapter.ImageHolder> {
    public final HomeFragment fragment;

    public BannerAdapter(HomeFragment fragment, List<EventBean> events) {
        super(events);
        this.fragment = fragment;
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(image);
    }

    @Override
    public void onBindView(ImageHolder holder, EventBean event, int position, int size) {
        // Glide.with(fragment) ties the load to the fragment's lifecycle, so it stops when the
        // fragment does.
        Glide.with(fragment).load(event.image).into((ImageView) holder.itemView);
    }

    /**
     * A bare holder whose itemView is the ImageView itself, cast back when binding.
     */
    public static class ImageHolder extends RecyclerView.ViewHolder {
        public ImageHolder(View view) {
            super(view);
        }
    }
}
