package org.bitspark.android.utils;

/** Build switches of the box. */
public final class TvConfig {
    private static final TvConfig instance = new TvConfig();

    /** A box that may not use the streaming engine. */
    public boolean enabled;

    public static TvConfig getInstance() {
        return instance;
    }
}
