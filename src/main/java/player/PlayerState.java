package player;

/** Whether the user is busy with the VOD page's lists. */
public enum PlayerState {
    IDLE,
    ACTIVE
}
