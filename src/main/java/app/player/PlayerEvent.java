package app.player;

/** Events the live menu hands to the player through the view model. */
public enum PlayerEvent {
    /** Another group was chosen. */
    REFRESH
}
