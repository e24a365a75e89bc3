package app.live.setting;

import app.channel.ChannelManager;

import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.SubtitleMenu;

/** Keeps the subtitle language chosen for a channel, for the next time it plays. */
public final class SubtitleLoader implements Runnable {
    private final ChannelBean channel;
    private final SubtitleMenu subtitle;

    public SubtitleLoader(ChannelBean channel, SubtitleMenu subtitle) {
        this.channel = channel;
        this.subtitle = subtitle;
    }

    @Override
    public void run() {
        ChannelManager.getInstance().subtitleLanguages.put(String.valueOf(channel.getChid()), subtitle.getLanguage());
    }
}
