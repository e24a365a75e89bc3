package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.uplay.android.babu.R;

import app.epg.RecentHistory;
import app.vod.list.HistoryAdapter;
import org.bitspark.android.Constants;

/** The history page: what was played, newest first; a text says when there is nothing. */
public class HistoryFragment extends Fragment {
    public RecyclerView listView;
    public View headerView;
    public View emptyView;
    public HistoryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        listView = view.findViewById(R.id.history_list);
        headerView = view.findViewById(R.id.history_header);
        emptyView = view.findViewById(R.id.history_empty);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshHistory();
        return view;
    }

    /**
     * Lists RecentHistory.playHistory again, newest first (the adapter filters it as it is made, at once or later);
     * does nothing before the page has its views.
     */
    public void refreshHistory() {
        if (listView == null) {
            return;
        }
        adapter = new HistoryAdapter(RecentHistory.toReversedList(RecentHistory.playHistory.toArray()), Constants.VIDEO_TYPE.BSVOD);
        EmptyObserver observer = new EmptyObserver(adapter);
        adapter.registerAdapterDataObserver(observer);
        listView.setAdapter(adapter);
        // After the caller's own steps (the tab's focus listener shows the list), as a later filtering would.
        listView.post(observer::onChanged);
    }

    /** Shows the list and its header when the filtered history has entries, else the empty text. */
    final class EmptyObserver extends RecyclerView.AdapterDataObserver {
        final HistoryAdapter historyAdapter;

        EmptyObserver(HistoryAdapter historyAdapter) {
            this.historyAdapter = historyAdapter;
        }

        @Override
        public void onChanged() {
            boolean empty = historyAdapter.getItemCount() == 0;
            listView.setVisibility(empty ? View.GONE : View.VISIBLE);
            headerView.setVisibility(empty ? View.GONE : View.VISIBLE);
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }
}
