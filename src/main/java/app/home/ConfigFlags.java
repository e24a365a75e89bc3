package app.home;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.vod.list.SeekBarScroller;
import app.vod.list.TaskHolder;

/** The VOD page's state and flags. */
public final class ConfigFlags {
    public static boolean hideGroups = false;
    public static final String TAG = "ConfigFlags";
    public static Handler handler = new Handler(Looper.getMainLooper());
    /** The page shows its compact layout. */
    public static boolean compactMode;

    public boolean loading;
    public TaskHolder taskHolder;
    public SeekBarScroller scroller;
    public View categoryView;
    public View compactFocusView;
    public View defaultFocusView;
}
