package org.bitspark.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

import app.player.PlayerStrings;
import org.bitspark.android.Spark;
import org.bitspark.android.SpkApplication;

/** Preferences and time helpers. A hidden (empty) key names nothing: nothing is kept under it. */
public final class AppUtils {

    public static boolean debug = false;

    /** Offset of the server clock to the local clock, in milliseconds. */
    public static long timeOffset = 0L;

    private static SharedPreferences preferences() {
        return SpkApplication.instance.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return key.isEmpty() ? defaultValue : preferences().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        if (!key.isEmpty()) preferences().edit().putString(key, value).apply();
    }

    public static int getInt(int defaultValue, String key) {
        return key.isEmpty() ? defaultValue : preferences().getInt(key, defaultValue);
    }

    public static void putInt(int value, String key) {
        if (!key.isEmpty()) preferences().edit().putInt(key, value).apply();
    }

    public static void putStringSet(String key, Set<String> value) {
        if (!key.isEmpty()) preferences().edit().putStringSet(key, value).apply();
    }

    /** A touch-screen tablet rather than a TV box. */
    public static boolean isPad(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return (configuration.uiMode & Configuration.UI_MODE_TYPE_MASK) != Configuration.UI_MODE_TYPE_TELEVISION
                && configuration.smallestScreenWidthDp >= 600;
    }

    public static void remove(String key) {
        if (!key.isEmpty()) preferences().edit().remove(key).apply();
    }

    /** A failed sign-in leaves no sign-in code behind. */
    public static void onLoginFailed(Context context) {
        remove(PlayerStrings.authCodeKey);
    }

    /** The start of the local day holding the given time. */
    public static long dayStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Seconds as [-]h:mm:ss. */
    public static String formatDuration(int seconds) {
        String sign = seconds < 0 ? "-" : "";
        seconds = Math.abs(seconds);
        return sign + String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** Seconds as m:ss, or h:mm:ss from an hour on. */
    public static String formatTime(long seconds) {
        if (seconds >= 3600) {
            return formatDuration((int) seconds);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** A moment (ms) as the server's clock time of day. */
    public static String formatClock(long time) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /** Bytes a second as a download speed. */
    public static String formatSpeed(int bytesPerSecond) {
        return bytesPerSecond >= 1048576 ? String.format(Locale.US, "%.1f MB/s", bytesPerSecond / 1048576f)
                : String.format(Locale.US, "%d KB/s", bytesPerSecond / 1024);
    }

    /** Milliseconds from that moment until now on the server's clock. */
    public static long elapsedSince(long time) {
        return System.currentTimeMillis() + timeOffset - time;
    }

    /** Opens the menu over the player. */
    public static void openMenu(Spark spark) {
        spark.setPanelVisible(true);
    }
}
