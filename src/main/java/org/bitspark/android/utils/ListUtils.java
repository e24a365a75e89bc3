package org.bitspark.android.utils;

import androidx.media3.exoplayer.ExoPlayer;

import org.bitspark.android.SpkApplication;

/** The playing list of the pages' own player (what plays in place of the main player): one for the app. */
public final class ListUtils {
    public static final ListUtils instance = new ListUtils();

    public final ExoPlayer player = new ExoPlayer.Builder(SpkApplication.instance).build();

    public void pause() {
        player.pause();
    }

    /** Empties the list. */
    public void reset() {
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
}
