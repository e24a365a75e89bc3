package app.ui;

import android.content.Context;
import android.view.View;

/** Small view helpers. */
public final class ViewUtils {

    public static void requestFocus(View view) {
        if (view != null) {
            view.requestFocus();
        }
    }

    public static void focus(View view) {
        requestFocus(view);
    }

    /** Density-independent pixels in pixels. */
    public static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
