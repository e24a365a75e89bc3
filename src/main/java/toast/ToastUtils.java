package toast;

import android.content.Context;
import android.widget.Toast;

/** Toasts. */
public final class ToastUtils {

    /** A toast of the text; duration 0 is short, 1 long. */
    public static Toast make(Context context, int duration, CharSequence text) {
        return Toast.makeText(context, text, duration);
    }
}
