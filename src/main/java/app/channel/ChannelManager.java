package app.channel;

import org.bitspark.android.beans.ChannelBean;

import app.home.LiveChannelFragment;

/** The live channel that plays: chosen in the live menu and handed to the player. */
public final class ChannelManager {
    private static ChannelManager instance;

    public ChannelBean currentChannel;
    /** The live menu's group the channel was chosen in. */
    public int currentGroupId;
    /** Whether it was chosen in a group of the live menu. */
    public boolean group;
    public int sourceIndex;
    /** Where the focus goes back to (a FocusArea's name). */
    public String options;

    public static ChannelManager getInstance() {
        if (instance == null) {
            instance = new ChannelManager();
        }
        return instance;
    }

    /** Plays the channel from its source at sourceIndex. */
    public void play(ChannelBean channel, boolean group, int sourceIndex, String options) {
        this.currentChannel = channel;
        this.group = group;
        this.sourceIndex = sourceIndex;
        this.options = options;
        if (group) {
            currentGroupId = ((LiveChannelFragment) LiveChannelFragment.handler.owner).currentGroupId;
        }
    }
}
