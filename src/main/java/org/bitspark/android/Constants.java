package org.bitspark.android;

public final class Constants {

    /** What is playing: a live channel, a catch-up programme, a video or a static video. */
    public enum VIDEO_TYPE {
        BSLIVE,
        BSPALYBACK,
        BSVOD,
        STATIC
    }
}
