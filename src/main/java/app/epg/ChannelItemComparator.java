package app.epg;

import java.util.Comparator;

import org.bitspark.android.beans.ChannelBean;

/** A tag group's tags by their order. */
public final class ChannelItemComparator implements Comparator<ChannelBean.TagsBean> {
    @Override
    public int compare(ChannelBean.TagsBean a, ChannelBean.TagsBean b) {
        return Integer.compare(a.getOrder(), b.getOrder());
    }
}
