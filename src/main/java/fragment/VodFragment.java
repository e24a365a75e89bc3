package fragment;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

/** The VOD page. */
public class VodFragment extends Fragment {
    public static Handler handler = new Handler(Looper.getMainLooper());
}
