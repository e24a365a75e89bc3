package app.channel;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;

import java.util.HashMap;

import org.bitspark.android.beans.ChannelBean;

import app.home.LiveChannelFragment;

/** The live channel that plays, how it was chosen in the live menu, and the choices kept per channel. */
public final class ChannelManager {
    private static final ChannelManager instance = new ChannelManager();

    /** Per channel id: the short title of the source it played from last. */
    public final HashMap<String, String> preferredSources = new HashMap<>();
    /** Per channel id: the subtitle language chosen for it. */
    public final HashMap<String, String> subtitleLanguages = new HashMap<>();
    public ChannelBean currentChannel;
    /** The live menu's group the channel was chosen in. */
    public int currentGroupId;
    /** Whether it was chosen in a group of the live menu. */
    public boolean group;
    public int sourceIndex;
    /** Where the focus goes back to (a FocusArea's name). */
    public String options;
    public boolean autoPlay;
    /** The player that channels play on. */
    public Player player;

    public static ChannelManager getInstance() {
        return instance;
    }

    /** Plays a channel from its source at index. */
    public void play(ChannelBean channel, boolean group, int index, String options) {
        currentChannel = channel;
        this.group = group;
        this.sourceIndex = index;
        this.options = options;
        if (group) {
            currentGroupId = ((LiveChannelFragment) LiveChannelFragment.handler.b).currentGroupId;
        }
        ChannelBean.SourcesBean source = channel.getSources().get(index);
        preferredSources.put(String.valueOf(channel.getChid()), source.getSubTitle());
        if (player != null) {
            player.setMediaItem(MediaItem.fromUri(source.getAddress()));
            player.prepare();
            player.play();
        }
    }

    /** Stops what plays. */
    public void release() {
        if (player != null) player.stop();
    }
}
