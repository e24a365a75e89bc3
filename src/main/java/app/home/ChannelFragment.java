/*
 * Builds the detail page for a channel from fields set before the view exists (channel, playback,
 * playerView). It shows the name and star rating, wires the play button and splits the sources
 * into season tabs over a ViewPager2. The number of tabs is the highest season number among the
 * sources. After the pager opens on playback.selectedPage, restorePage marks the playing source on
 * a season page found by its fragment tag.
 */
package app.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.uplay.android.babu.R;

import org.bitspark.android.beans.ChannelBean;

import app.vod.list.RatingAdapter;
import pages.ChannelPageFragment;
import viewmodel.PlaybackState;

/** A chosen item's detail: name, rating, play button, and its seasons as pages of sources. */
public class ChannelFragment extends Fragment {
    public PlaybackState playback;
    public ChannelBean channel;
    public View playerView;
    public View posterView;
    public TabLayout tabLayout;
    public ViewPager2 pager;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** The season page of the source playing is to be shown selected once it is there. */
    public boolean restorePending;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vod_seasons, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((TextView) view.findViewById(R.id.vod_title)).setText(channel.getName().getInit());
        RatingAdapter stars = new RatingAdapter();
        stars.rating = channel.getRating();
        RecyclerView ratingView = view.findViewById(R.id.vod_rating);
        ratingView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        ratingView.setAdapter(stars);
        View play = view.findViewById(R.id.vod_play);
        // With no sources the play button gets page action 1. Otherwise it plays the channel's
        // sources and the player view gets page action 0, so playerView must be non-null here.
        if (channel.getSources().isEmpty()) {
            play.setOnClickListener(new PageClickListener(this, 1));
        } else {
            play.setOnClickListener(new PlaySourceClickListener(this, channel));
            playerView.setOnClickListener(new PageClickListener(this, 0));
        }
        // With sources in seasons 1, 1 and 3 this yields 3 tabs, even though season 2 is empty;
        // with no sources it stays 0.
        int seasons = 0;
        for (ChannelBean.SourcesBean source : channel.getSources()) {
            seasons = Math.max(seasons, source.getSeason());
        }
        tabLayout = view.findViewById(R.id.vod_season_tabs);
        pager = view.findViewById(R.id.vod_season_pager);
        // The pager's own list takes no focus: the keys move it from the season tabs into the page.
        pager.getChildAt(0).setFocusable(false);
        pager.setAdapter(new ChannelPagerAdapter(this, requireActivity(), channel, pager, seasons));
        pager.registerOnPageChangeCallback(new PageChangeListener(this));
        // Tabs are numbered from 1 while pager positions start at 0.
        new TabLayoutMediator(tabLayout, pager, (tab, position) -> tab.setText(getString(R.string.vod_season, position + 1))).attach();
        // True only while playback has a current source.
        restorePending = playback.currentSource != null;
        pager.setCurrentItem(playback.selectedPage, false);
    }

    /** Shows the playing source selected on its season's page. */
    public void restorePage(String tag) {
        // requireActivity throws once the fragment is detached, so return first.
        if (!isAdded()) {
            return;
        }
        ChannelPageFragment page = (ChannelPageFragment) requireActivity().getSupportFragmentManager().findFragmentByTag(tag);
        if (page != null && page.adapter != null) {
            // indexOf gives -1 when the playing source is not among this page's sources; every row
            // is then redrawn.
            page.adapter.selectedPosition = page.params.sources.indexOf(playback.currentSource);
            page.adapter.notifyDataSetChanged();
        }
    }
}
