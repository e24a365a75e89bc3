package org.bitspark.android.utils;

/** The playing list: whether it holds something ready to play, and whether it is loading. */
public final class ListUtils {
    public static final ListUtils instance = new ListUtils();
    public boolean ready;
    public boolean busy;

    public boolean isBusy() {
        return busy;
    }
}
