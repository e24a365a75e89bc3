package app.player;

/** The player's decoding: the default one or the alternate one. */
public enum DecodeMode {
    DEFAULT,
    ALTERNATE
}
