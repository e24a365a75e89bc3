/*
 * Holds the shared default index constant, which is 0.
 */
package app.player;

import strings.StringDecoder;

public abstract class SparkConstants {

    public static final int DEFAULT_INDEX = 0;

    static {
        StringDecoder.decode("", "");
    }
}
