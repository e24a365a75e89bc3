package app.channel;

import android.os.Message;

import java.util.HashMap;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;

/** The live channel playing and how it was chosen. */
public final class ChannelManager {
    private static final ChannelManager instance = new ChannelManager();

    public ChannelBean currentChannel;
    public boolean group;
    public String options;
    /** The subtitle language chosen per channel id. */
    public final HashMap<String, String> subtitleLanguages = new HashMap<>();

    public static ChannelManager getInstance() {
        return instance;
    }

    /** Plays the channel from the source at that place of its list (step 70). */
    public void play(ChannelBean channel, boolean group, int sourceIndex, String options) {
        this.currentChannel = channel;
        this.group = group;
        this.options = options;
        Spark.handler.sendMessage(Message.obtain(Spark.handler, 70, sourceIndex, 0, channel));
    }
}
