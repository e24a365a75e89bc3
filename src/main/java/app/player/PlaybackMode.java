package app.player;

/** The playback mode of the configuration. */
public enum PlaybackMode {
    DEFAULT
}
