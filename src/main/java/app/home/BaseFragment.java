package app.home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.bitspark.android.Spark;

/** A page of Spark's pager. */
public class BaseFragment extends Fragment {

    /** The activity holding the page, null while the page is not attached. */
    public Spark getSparkActivity() {
        return (Spark) getActivity();
    }

    /** The activity holding the page, whose view model the pages share. */
    public FragmentActivity getHostActivity() {
        return requireActivity();
    }
}
