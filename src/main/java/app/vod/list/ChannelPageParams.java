package app.vod.list;

import android.view.View;

import java.util.List;

import org.bitspark.android.beans.ChannelBean;

import app.home.PageInitializer;

/** What a season page shows: the item, the season's sources, and how its list is set up. */
public final class ChannelPageParams {
    public int mode;
    public List sources;
    public ChannelBean channel;
    public View.OnKeyListener keyListener;
    public PageInitializer initializer;
}
