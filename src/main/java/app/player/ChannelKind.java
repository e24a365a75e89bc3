package app.player;

/** What an id names: a channel group of the live menu, or a tag of the tag groups. */
public enum ChannelKind {
    GROUP,
    TAG
}
