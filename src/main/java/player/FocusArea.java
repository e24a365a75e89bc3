package player;

/** The part of the live menu that has the keys. */
public enum FocusArea {
    GROUP,
    CHANNEL,
    EPG
}
