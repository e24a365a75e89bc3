package app.player;

/** The tabs of Spark's tab bar, one per page. */
public enum HomeTab {
    HOME,
    MENU,
    VOD,
    HISTORY,
    USER,
    APPS,
    SETTING
}
