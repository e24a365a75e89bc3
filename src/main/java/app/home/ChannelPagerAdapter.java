/*
 * Feeds a ViewPager2 with one ChannelPageFragment per season of a single channel, with the page
 * count fixed at construction. Each page's fragment gets a ChannelPageParams filled from the
 * channel's sources for that season. The params also carry a key listener and an initializer that
 * both point back to this adapter, which is how page fragments reach the host fragment and pager.
 */
package app.home;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.tencent.mars.xlog.Log;

import app.vod.list.ChannelKeyListener;
import app.vod.list.ChannelPageParams;

import java.util.ArrayList;

import org.bitspark.android.beans.ChannelBean;

import pages.ChannelPageFragment;
import strings.StringDecoder;

public final class ChannelPagerAdapter extends FragmentStateAdapter {
    public final ChannelFragment host;
    public final int itemCount;
    public final ChannelBean channel;
    public final ViewPager2 pager;

    public ChannelPagerAdapter(ChannelFragment host, FragmentActivity fragmentActivity, ChannelBean cb,
                               ViewPager2 pager, int size) {
        super(fragmentActivity);
        this.host = host;
        this.channel = cb;
        this.pager = pager;
        this.itemCount = size;
    }

    @Override
    public final Fragment createFragment(int position) {
        ChannelPageParams p;
        int page;
        try {
            p = new ChannelPageParams();
            p.mode = 7;
            p.sources = new ArrayList<>();
            p.channel = channel;
            // Seasons are numbered from one while pager positions start at zero, so position 0
            // loads season 1. The same one-based number is also passed to the fragment as its
            // position argument.
            page = position + 1;
            p.sources.addAll(channel.getSeasonSources(page));
            p.keyListener = new ChannelKeyListener(4, this);
            p.initializer = new PageInitializer(this, p);
        } catch (Exception ex) {
            String tag = StringDecoder.decode("", "");
            String message = ex.toString();
            Log.i(tag, message);
            return null;
        }
        ChannelPageFragment fragment = new ChannelPageFragment();
        Bundle args = new Bundle();
        args.putInt(ChannelPageFragment.ARG_POSITION, page);
        fragment.setArguments(args);
        fragment.params = p;
        return fragment;
    }

    @Override
    public final int getItemCount() {
        return itemCount;
    }

    /**
     * The position itself serves as the stable id, so FragmentStateAdapter keys each page's saved
     * state by position.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }
}
