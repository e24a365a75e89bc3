package app.channel;

import android.os.Message;

import androidx.media3.common.Player;

import java.util.HashMap;

import org.bitspark.android.Spark;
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
    /** The player that channels play on (Spark's). */
    public Player player;

    public static ChannelManager getInstance() {
        return instance;
    }

    /** Plays a channel from its source at index (step 70). */
    public void play(ChannelBean channel, boolean group, int index, String options) {
        currentChannel = channel;
        this.group = group;
        this.sourceIndex = index;
        this.options = options;
        if (group) {
            currentGroupId = ((LiveChannelFragment) LiveChannelFragment.handler.owner).currentGroupId;
        }
        preferredSources.put(String.valueOf(channel.getChid()), channel.getSources().get(index).getSubTitle());
        Spark.handler.sendMessage(Message.obtain(Spark.handler, 70, index, 0, channel));
    }

    /** Stops what plays. */
    public void release() {
        if (player != null) player.stop();
    }
}
