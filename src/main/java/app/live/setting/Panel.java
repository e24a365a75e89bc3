package app.live.setting;

/** The panels of the live settings dialog. */
public enum Panel {
    MAIN,
    SOURCE,
    SUBTITLE,
    DISPLAY_MODE
}
