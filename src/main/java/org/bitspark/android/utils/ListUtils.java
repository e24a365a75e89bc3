package org.bitspark.android.utils;

import android.view.View;

import java.util.List;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.exoplayer.ExoPlayer;

import org.bitspark.android.SpkApplication;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.Group;
import org.bitspark.android.beans.SubtitleMenu;

import app.home.ChannelFragment;
import viewmodel.PlaybackState;

/**
 * The playing list: whether it holds something ready to play and whether it is loading; the chosen item and the group it was chosen from, and the pages' own player (what plays
 * in place of the main player): one for the app.
 */
public final class ListUtils {
    public static final ListUtils instance = new ListUtils();

    public boolean ready;
    public boolean busy;
    public final ExoPlayer player = new ExoPlayer.Builder(SpkApplication.instance).build();
    public ChannelBean channel;
    public Group group;

    public void selectChannel(ChannelBean channel, Group group) {
        this.channel = channel;
        this.group = group;
        ready = true;
    }

    /** The detail of the chosen item (its seasons), playing in the owner's player view. */
    public ChannelFragment createFragment(Fragment owner, View playerView, int order, View posterView) {
        PlaybackState playback = new ViewModelProvider(owner.requireActivity()).get(PlaybackState.class);
        if (playback.currentChannel == null || playback.currentChannel.getChid() != channel.getChid()) {
            playback.currentSource = null;
            playback.selectedPage = 0;
        }
        playback.currentChannel = channel;
        playback.canPlay = true;
        ChannelFragment fragment = new ChannelFragment();
        fragment.playback = playback;
        fragment.channel = channel;
        fragment.playerView = playerView;
        fragment.posterView = posterView;
        return fragment;
    }

    public void pause() {
        player.pause();
    }

    /** Empties the list. */
    public void reset() {
        ready = false;
        player.clearMediaItems();
    }

    /** Lets the list's media go; the player stays for the next list. */
    public void release() {
        player.clearMediaItems();
    }

    /** Drops the media buffered so far. */
    public void clearCache() {
        player.stop();
    }

    public boolean isBusy() {
        return busy;
    }

    /** The place of the first track in that language (case ignored), or 0. */
    public static int indexOfLanguage(List<SubtitleMenu> menus, String language) {
        for (int i = 0; i < menus.size(); i++) {
            if (language.equalsIgnoreCase(menus.get(i).getLanguage())) return i;
        }
        return 0;
    }
}
