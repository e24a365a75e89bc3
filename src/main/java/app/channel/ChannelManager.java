package app.channel;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;

import java.util.HashMap;

import org.bitspark.android.beans.ChannelBean;

/** The live channel that plays, how it was chosen, and the choices kept per channel. */
public final class ChannelManager {
    private static final ChannelManager instance = new ChannelManager();

    /** Per channel id: the short title of the source it played from last. */
    public final HashMap<String, String> preferredSources = new HashMap<>();
    /** Per channel id: the subtitle language chosen for it. */
    public final HashMap<String, String> subtitleLanguages = new HashMap<>();
    public ChannelBean currentChannel;
    public boolean group;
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
        this.options = options;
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
