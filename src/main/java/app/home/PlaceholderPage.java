package app.home;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A page of the pager whose fragment is not there yet: it shows the page's name. The nested pages carry
 * the members the tab bar's listeners read until their issue brings the real fragment.
 */
public class PlaceholderPage extends BaseFragment {
    public View contentView;

    public static <T extends PlaceholderPage> T of(T page, int nameRes) {
        Bundle arguments = new Bundle();
        arguments.putInt("name", nameRes);
        page.setArguments(arguments);
        return page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView name = new TextView(requireContext());
        name.setText(requireArguments().getInt("name"));
        name.setGravity(Gravity.CENTER);
        contentView = name;
        return contentView;
    }

    /** The live menu page until issue 4 brings LiveChannelFragment. */
    public static class LiveMenu extends PlaceholderPage {
        public boolean tabFocused;
        public RecyclerView.Adapter<?> channelAdapter;
        public int currentGroupId;

        public void resetSelection() {
        }

        public int getSelectedPosition() {
            return 0;
        }

        public void restoreList() {
        }

        public void scrollToChannel(int groupId) {
        }

        public void loadGroupChannels(int groupId) {
            currentGroupId = groupId;
        }
    }

    /** The VOD page until issue 7 brings it. */
    public static class Vod extends PlaceholderPage {
        public boolean detailMode;
        public Refreshable categoryList;
        public Refreshable contentList;
    }

    /** The history page until issue 8 brings it. */
    public static class History extends PlaceholderPage {
        public View listView;
        public View headerView;
        public View emptyView;

        public void refreshHistory() {
        }
    }

    /** A list of a page that reloads its items. */
    public interface Refreshable {
        void refresh();
    }
}
