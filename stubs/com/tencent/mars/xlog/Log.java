// Stand-in: xlog's logger, handing each line on to android.util.Log.
package com.tencent.mars.xlog;

public final class Log {
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
