/*
 * Inflates the VOD detail layout and, once its view exists, finds the poster, player view and item
 * list and gets the activity-scoped PlaybackState. The views and the state stay null until
 * onViewCreated has run, and resolveGroup needs its caller to fill groups first.
 */
package app.home;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.uplay.android.babu.R;

import org.bitspark.android.beans.Group;

import app.vod.list.ChannelListAdapter;
import viewmodel.PlaybackState;

/** The VOD page's content: a category's items, and the chosen item's poster, player view and detail. */
public class PlaybackPosition extends Fragment {
    /** An item plays from where it was chosen. */
    public static final int ORDER_DIRECT = 0;

    public View posterView;
    public View playerView;
    public RecyclerView listView;
    public PlaybackState sessionState;
    public ChannelListAdapter channelListAdapter;
    /** The category shown. */
    public int groupKey;
    public SparseArray groups;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vod_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The state is scoped to the activity, so every fragment of that activity that asks for
        // PlaybackState gets this same instance.
        sessionState = new ViewModelProvider(requireActivity()).get(PlaybackState.class);
        posterView = view.findViewById(R.id.vod_poster);
        playerView = view.findViewById(R.id.vod_player);
        listView = view.findViewById(R.id.vod_item_list);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public Group resolveGroup(int key) {
        // SparseArray.get gives null for a key with no entry, so an unknown key yields a null
        // group.
        return (Group) groups.get(key);
    }
}
