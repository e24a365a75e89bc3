package app.player;

/** The subtitle and audio languages chosen last; empty when none. */
public final class PreferredLanguages {
    public static String subtitleLanguage = "";
    public static String audioLanguage = "";
}
