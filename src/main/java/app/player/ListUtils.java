package app.player;

import java.util.List;

/** String and list helpers. */
public final class ListUtils {

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String join(String first, String second, StringBuilder builder, String last) {
        return builder.append(first).append(second).append(last).toString();
    }

    /** The n-th entry counted from the end (1 is the last). */
    public static Object fromEnd(int n, List list) {
        return list.get(list.size() - n);
    }
}
