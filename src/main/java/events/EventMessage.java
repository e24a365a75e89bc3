package events;

import org.bitspark.android.Spark;

/** Sends its step to the activity's handler when run. */
public final class EventMessage implements Runnable {
    public final int what;

    public EventMessage(int what) {
        this.what = what;
    }

    @Override
    public void run() {
        Spark.handler.sendEmptyMessage(what);
    }
}
