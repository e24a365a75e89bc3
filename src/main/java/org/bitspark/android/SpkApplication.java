package org.bitspark.android;

import android.app.Application;

/** The application: reachable from anywhere as {@link #instance}. */
public class SpkApplication extends Application {
    public static SpkApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
