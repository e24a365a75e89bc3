package strings;

/** The app's hidden strings: nothing is decoded, every one is empty. */
public final class StringDecoder {

    public static String decode(String text, String key) {
        return "";
    }
}
