package fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.uplay.android.babu.R;

import org.bitspark.android.Spark;

import app.home.ConfigFlags;
import app.home.PlaybackPosition;
import viewmodel.PlaybackState;

/** The VOD page: the row of categories over the chosen category's items and detail. */
public class VodFragment extends Fragment {
    /** Delayed steps of the page. */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public ConfigFlags flags;
    /** The page's view; whether an item's detail shows. */
    public View contentView;
    public boolean detailMode;
    /** The category row and the chosen category's items, fetched again when the VOD tab takes the focus. */
    public final Refreshable categoryList = () -> flags.loadCategories();
    public final Refreshable contentList = () -> flags.loadCategory(flags.detail.groupKey);

    /** A list that fetches its items again. */
    public interface Refreshable {
        void refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vod, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        contentView = view;
        flags = new ConfigFlags(this, new ViewModelProvider(requireActivity()).get(PlaybackState.class));
        flags.categoryView = view.findViewById(R.id.vod_category_list);
        flags.categoryView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        flags.defaultFocusView = flags.categoryView;
        flags.detail = (PlaybackPosition) getChildFragmentManager().findFragmentById(R.id.vod_content);
        ((Spark) requireActivity()).configFlags = flags;
    }

    /** The categories are fetched when the page shows, until they have come. */
    @Override
    public void onResume() {
        super.onResume();
        if (flags.groups == null) {
            flags.loadCategories();
        }
    }
}
