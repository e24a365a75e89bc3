package app.home;

import android.os.Handler;

/** The VOD page's state and flags. */
public final class ConfigFlags {
    public static boolean hideGroups = false;
    /** The VOD page's category steps (3 loads a category). */
    public static Handler groupHandler;
}
