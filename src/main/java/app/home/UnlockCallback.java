package app.home;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;

import app.channel.ChannelManager;
import player.FocusArea;

/** The password was confirmed for a level-18 channel: restricted content is open and the channel plays. */
public final class UnlockCallback implements Runnable {
    public final LiveChannelFragment fragment;
    public final ChannelBean channel;

    public UnlockCallback(LiveChannelFragment fragment, ChannelBean channel) {
        this.fragment = fragment;
        this.channel = channel;
    }

    @Override
    public void run() {
        Spark.restrictedUnlocked = true;
        ChannelManager.getInstance().play(channel, true, 0, FocusArea.CHANNEL.name());
    }
}
