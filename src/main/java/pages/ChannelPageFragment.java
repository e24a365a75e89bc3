/*
 * Fragment showing one season's list: onCreateView builds a RecyclerView in code and lets
 * params.initializer set it up, keeping the adapter that call returns. params must be assigned
 * before the view is created, since onCreateView reads it.
 */
package pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.vod.list.ChannelPageParams;
import app.vod.list.EpisodeAdapter;

/** One season's page: the list of its sources. */
public final class ChannelPageFragment extends Fragment {
    /** The season shown (from 1). */
    public static final String ARG_POSITION = "position";

    public ChannelPageParams params;
    public EpisodeAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(requireContext());
        adapter = params.initializer.init(list);
        return list;
    }
}
