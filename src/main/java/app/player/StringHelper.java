/*
 * Joins two strings with +, so a null argument shows up as the text "null".
 */
package app.player;

/** Text helpers. */
public final class StringHelper {

    public static String concat(String first, String second) {
        return first + second;
    }
}
