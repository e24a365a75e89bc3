package toast;

import android.content.Context;
import android.widget.Toast;

/** Toasts. */
public final class ToastUtils {
    public static Toast make(Context context, int duration, String text) {
        return Toast.makeText(context, text, duration);
    }
}
