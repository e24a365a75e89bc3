package codec;

import java.nio.charset.StandardCharsets;

/**
 * The time header that cached text starts with: "&lt;saved ms&gt;-&lt;max age s&gt; ".
 */
public final class CodecUtils {

    public static String timeHeader(int maxAgeSeconds) {
        return System.currentTimeMillis() + "-" + maxAgeSeconds + " ";
    }

    public static boolean hasTimeHeader(byte[] data) {
        return header(data) != null;
    }

    /** True when the header's age is past: text without a header never goes stale. */
    public static boolean isStale(byte[] data) {
        long[] header = header(data);
        return header != null && System.currentTimeMillis() > header[0] + header[1] * 1000L;
    }

    private static long[] header(byte[] data) {
        String text = new String(data, 0, Math.min(data.length, 40), StandardCharsets.UTF_8);
        int space = text.indexOf(' ');
        int dash = text.indexOf('-');
        if (space < 0 || dash <= 0 || dash > space) return null;
        try {
            return new long[] {Long.parseLong(text.substring(0, dash)), Long.parseLong(text.substring(dash + 1, space))};
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
