package app.home;

import java.util.Comparator;

import org.bitspark.android.beans.ChannelBean;

/** Search results in the order of their channel numbers. */
public final class SearchComparator implements Comparator<ChannelBean> {
    @Override
    public int compare(ChannelBean a, ChannelBean b) {
        return Integer.compare(a.getSid(), b.getSid());
    }
}
