package app.player;

/** A position (ms) the player goes to once what it plays is ready. */
public final class PlaybackPosition {
    public final long position;

    public PlaybackPosition(long position) {
        this.position = position;
    }
}
