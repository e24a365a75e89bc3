/*
 * Holds the player's process-wide settings as static fields that other classes read directly. The
 * final fields are constants, while the rest can be reassigned at run time by any class. The
 * derived server URLs are built once, when the class loads, from whatever serverUrl holds at that
 * moment. A serverUrl changed later therefore leaves those URLs as they were.
 */
package app.player;

import strings.StringDecoder;

/**
 * Static configuration values.
 */
public abstract class PlayerConfig {
    public static String deviceId = "";

    public static String sessionId = "";

    public static String endpointUrl = "";

    /**
     * The user agent is decoded once at class load, so every reader sees the same string unless
     * some class assigns a new one.
     */
    public static String userAgent = StringDecoder.decode("", "");

    public static final int retryIntervalMs = -1;

    /**
     * Thirty minutes: 1000 ms × 60 × 30 = 1,800,000 ms.
     */
    public static final int cacheWindowMs = 1000 * 60 * 30;

    /**
     * Fourteen days: 1000 × 60 × 60 × 24 × 14 = 1,209,600,000 ms. This still fits in an int, whose
     * maximum is 2,147,483,647, but a few more days would overflow it.
     */
    public static final int cacheMaxAgeMs = 1000 * 60 * 60 * 24 * 14;

    public static final boolean keepEmptyFavorites = true;

    public static boolean seekEnabled = false;

    public static boolean autoResume = true;

    public static final boolean logEnabled = true;

    public static boolean bufferingEnabled = true;

    public static boolean liveFlag = false;

    public static final boolean debugEnabled = true;

    public static final int maxRetries = 2;

    public static final int minRetries = 2;

    public static int bufferSizeLevel = 6;

    public static final int timeoutLevel = 5;

    public static PlaybackMode playbackMode = PlaybackMode.DEFAULT;

    public static final int qualityLevel = 8;

    public static String contentLabel = "";

    public static final int speedLevel = 3;

    public static final int rateLevel = 1;

    public static final int stepLevel = 1;

    public static final boolean preloadEnabled = true;

    public static final boolean reportEnabled = true;

    public static final boolean offlineEnabled = true;

    public static final boolean analyticsEnabled = true;

    public static final int levelCount = 5;

    public static final boolean playbackGroupEnabled = true;

    public static String primaryText = "";

    public static String secondaryText = "";

    public static final String emptyText = "";

    public static boolean audioOn = true;

    public static boolean videoOn = true;

    public static boolean loopEnabled = true;

    public static final String licenseKey = StringDecoder.decode("", "");

    public static final boolean secureFlag = true;

    public static String statusText = "";

    public static boolean muteDefault = false;

    public static boolean adsFlag = false;

    /** A part of user names that the home page leaves out (none). */
    public static String omittedNamePart = "";

    public static final boolean subtitlesOn = true;

    /** The service's server: the system property spark.server, this machine by default. */
    public static String serverUrl = System.getProperty("spark.server", "http://127.0.0.1:8089");

    /**
     * The /auth suffix is concatenated onto serverUrl during class initialization, so this value
     * is fixed from that point on unless assigned directly.
     */
    public static String primaryServerUrl = serverUrl + "/auth";

    /**
     * This works like primaryServerUrl but with /device, and is likewise built once from serverUrl
     * at load.
     */
    public static String secondaryServerUrl = serverUrl + "/device";

    public static final String buildTag = "tv";

    public static String configValue = "";

    /** The short title of the live source played when a channel has no source of its own chosen. */
    public static String defaultSource = "HD";
    public static String configName = "";

    /** How often the live menu's tips are shown at most. */
    public static int favTipLimit = 3;

    /**
     * It starts at the same count as favTipLimit but is a separate field, so the two limits can be
     * changed independently.
     */
    public static int restrictedTipLimit = 3;
}
