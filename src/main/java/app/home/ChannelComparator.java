package app.home;

import java.util.Comparator;

import org.bitspark.android.beans.ChannelBean;

/** The "All (A-Z)" group's order: by name. */
public final class ChannelComparator implements Comparator<ChannelBean> {
    @Override
    public int compare(ChannelBean a, ChannelBean b) {
        return a.getName().getInit().compareToIgnoreCase(b.getName().getInit());
    }
}
