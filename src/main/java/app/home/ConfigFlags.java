package app.home;

/** The VOD page's state and flags. */
public final class ConfigFlags {
    public static boolean hideGroups = false;
}
