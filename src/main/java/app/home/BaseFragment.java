package app.home;

import androidx.fragment.app.Fragment;

/** The pages' fragment base. */
public class BaseFragment extends Fragment {
}
