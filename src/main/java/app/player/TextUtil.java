/*
 * Appends first, second and last to the given builder and returns all of its text, including
 * anything it already held.
 */
package app.player;

/** Text helpers. */
public final class TextUtil {

    public static String concat(String first, String second, StringBuilder builder, String last) {
        return builder.append(first).append(second).append(last).toString();
    }
}
