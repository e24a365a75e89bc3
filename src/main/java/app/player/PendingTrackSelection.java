package app.player;

import org.bitspark.android.Spark;

/** A subtitle track to select once the first frame shows: kind 0 of a video's list, 1 of a live channel's. */
public final class PendingTrackSelection {
    public final Spark spark;
    public final int index;
    public final int kind;

    public PendingTrackSelection(Spark spark, int index, int kind) {
        this.spark = spark;
        this.index = index;
        this.kind = kind;
    }
}
