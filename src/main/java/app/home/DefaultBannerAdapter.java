package app.home;

import android.widget.ImageView;

import java.util.List;

import org.bitspark.android.beans.EventBean;

/** The home banner before the events arrive: the built-in pictures (drawable resources). */
public class DefaultBannerAdapter extends BannerAdapter {

    public DefaultBannerAdapter(HomeFragment fragment, List<EventBean> events) {
        super(fragment, events);
    }

    @Override
    public void onBindView(ImageHolder holder, EventBean event, int position, int size) {
        ((ImageView) holder.itemView).setImageResource((Integer) event.image);
    }
}
