/*
 * Drives a live-TV menu made of a group column, a channel column, a programme-guide (EPG) list and
 * a search box. setupGroups copies ChannelGroups.groupsByType into a GroupAdapter sorted by group
 * id, picks the smallest id and posts message 2 on the static handler. Channel lists reach the
 * screen through showChannels. It fills channelBeans and handles restricted groups, then shows the
 * EPG of the first channel and sends its current and next programmes to Spark.handler as message
 * 142. onChannelSelected publishes EPG and channel state to the PlaybackState view model and plays
 * through playChannel, which puts channels of level 18 or more behind an unlock dialog. onKey
 * moves focus between the areas and records the current one in focusArea; static counters,
 * lastChid and the shared ChannelGroups data outlive any one instance.
 */
package app.home;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mars.xlog.Log;
import com.uplay.android.babu.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.bitspark.android.Constants;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.beans.Group;
import org.bitspark.android.utils.AppUtils;
import org.bitspark.android.utils.ListUtils;

import app.vod.list.ChannelAdapter;
import adapter.EpgAdapter;
import app.vod.list.GroupAdapter;
import app.common.ResultTask;
import app.epg.ChannelGroups;
import app.epg.EpgUtils;
import app.viewmodel.ModelProvider;
import app.channel.ChannelManager;
import app.player.AppEnvironment;
import app.player.PlayerEvent;
import player.DismissHandler;
import player.FocusArea;
import app.player.PlayerConfig;
import strings.StringDecoder;
import toast.ToastUtils;
import app.ui.SelectionFocusListener;
import app.ui.ViewUtils;
import viewmodel.PlaybackState;

/**
 * The fragment is the key listener for the menu layout and the search box, and onKey also branches
 * on the row ids of the group, channel and EPG lists.
 */
public class LiveChannelFragment extends BaseFragment implements View.OnKeyListener {
    /**
     * Static and replaced by every constructor call, so it belongs to the most recently created
     * fragment; postGroupSelect sends what 2 with currentGroupId as arg1 through it.
     */
    public static PageHandler handler;
    public static final String TAG = StringDecoder.decode("", "");
    /**
     * Static so the count survives the fragment being recreated; onKey compares it with
     * PlayerConfig.favTipLimit before showing the favourites tip, and showChannels does the same
     * with restrictedTipCount and PlayerConfig.restrictedTipLimit.
     */
    public static int favChannelTipCount = 0;
    public static int restrictedTipCount = 0;
    /**
     * Chid of the channel last picked with userInitiated true in onChannelSelected; picking the
     * same chid again skips rebuilding the EPG list.
     */
    public static int lastChid = 0;
    public View rootView = null;
    public VerticalGridView groupList = null;
    public VerticalGridView channelList = null;
    public GroupAdapter groupAdapter = null;
    public ChannelAdapter channelAdapter = null;
    public ExpandableListView epgList = null;
    public EpgAdapter epgAdapter = null;
    public RelativeLayout menuLayout = null;
    public EditText searchEdit = null;
    public View searchView = null;
    public FocusArea focusArea;
    public PlaybackState viewModel = null;
    public final boolean autoExpand = true;
    public View lastEpgView = null;
    public boolean isStarted = false;
    /**
     * Copy of ChannelGroups.groupsByType, refilled by setupGroups and by the add branch of
     * toggleFavorite; showChannels and shouldSkipGroup read restrictedAccess from it.
     */
    public final HashMap<Integer, Group> groupMap = new HashMap<>();
    public boolean pendingLoad = false;
    /**
     * Besides real group ids it takes -1000 for search results, -3 for the list that
     * sortChannelsIfAll sorts, and -5 for the group that toggleFavorite rebuilds after a removal;
     * the restricted checks in showChannels apply only to ids above 0.
     */
    public int currentGroupId = 0;
    /**
     * Set when playChannel opens the unlock dialog, so repeated play requests do not stack
     * dialogs.
     */
    public boolean isDialogShowing = false;
    /**
     * Channels now shown; selectChannelAt indexes into it, and showChannels copies it into the
     * channel adapter.
     */
    public final ArrayList<ChannelBean> channelBeans = new ArrayList<>();
    /**
     * Read at the end of a normal showChannels run: 1 selects the first channel, 2 the last,
     * anything else nothing; it is then reset to 0.
     */
    public int pendingAction = 0;
    /**
     * Every exit of showChannels sets this back to false, and loadGroupChannels sets it directly
     * when the group has no channel list.
     */
    public Boolean channelsPending = false;
    /**
     * Set by onEpgChildClick as soon as a guide entry is clicked, before the entry is checked for
     * a playback URL.
     */
    public boolean userSelectedChannel = false;
    /** The live menu's tab has taken the focus. */
    public boolean tabFocused = false;

    public LiveChannelFragment() {
        String configName = PlayerConfig.configName;
        // Bound to the main looper, so group-select messages run on the UI thread.
        handler = new PageHandler(this, Looper.getMainLooper(), 3);
    }

    /**
     * Matches the query case-insensitively as a substring of each channel's init name, for example
     * "news" matches "World News". Channels of level 18 or more and channels with any restricted
     * tag are left out. An empty query gives an empty list, which showChannels treats by hiding
     * the channel and EPG lists. Nothing happens while ChannelGroups.channels is null.
     */
    public static void filterChannels(LiveChannelFragment fragment, String query) {
        if (ChannelGroups.channels != null) {
            ArrayList<ChannelBean> results = new ArrayList<>();
            if (!query.isEmpty()) {
                channels:
                for (ChannelBean channel : (List<ChannelBean>) ChannelGroups.channels) {
                    if (!channel.getName().getInit().toLowerCase().contains(query.toLowerCase()) || channel.getLevel() >= 18) {
                        continue;
                    }
                    // Channels carrying a restricted tag are never shown in search results
                    for (ChannelBean.TagsBean tagsBean : channel.getTags()) {
                        if (tagsBean.isRestrictedAccess()) {
                            continue channels;
                        }
                    }
                    results.add(channel);
                }
            }
            Collections.sort(results, new SearchComparator());
            // A negative id makes showChannels skip its restricted-group checks, which only apply
            // to ids above 0.
            fragment.currentGroupId = -1000;
            fragment.showChannels(results);
        }
    }

    /**
     * For the adapter's currentGroup the expand state is also mirrored into currentGroupExpanded;
     * any other group is only toggled on the list.
     */
    public static void toggleEpgGroup(LiveChannelFragment liveChannelFragment, ExpandableListView epgList, int groupPosition) {
        int currentGroup = liveChannelFragment.epgAdapter.currentGroup;
        if (groupPosition == currentGroup) {
            if (epgList.isGroupExpanded(currentGroup)) {
                epgList.collapseGroup(liveChannelFragment.epgAdapter.currentGroup);
                liveChannelFragment.epgAdapter.currentGroupExpanded = false;
            } else {
                epgList.expandGroup(liveChannelFragment.epgAdapter.currentGroup);
                liveChannelFragment.epgAdapter.currentGroupExpanded = true;
            }
        } else if (epgList.isGroupExpanded(groupPosition)) {
            epgList.collapseGroup(groupPosition);
        } else {
            epgList.expandGroup(groupPosition);
        }
    }

    /**
     * Returns true without acting when the list or row view is missing or the entry has no
     * playback URL, and false after starting playback. channelIndex is used as the key into
     * ChannelGroups.channelsById; an unknown key gives the decoded default name and level 0. The
     * row's tag must hold the EpgBean, and its R.id.chid tag an Integer.
     */
    public static boolean onEpgChildClick(LiveChannelFragment fragment, View v, int groupPosition, int childPosition, int channelIndex) {
        if (fragment.epgList == null || v == null) {
            return true;
        }
        fragment.userSelectedChannel = true;
        EpgBeans.EpgBean epgBean = (EpgBeans.EpgBean) v.getTag();
        if (epgBean == null) {
            return true;
        }
        String playbackUrl = epgBean.getPlaybackUrl();
        if (playbackUrl == null || playbackUrl.equals("")) {
            return true;
        }
        ListUtils listUtils = ListUtils.instance;
        // The running player is paused, stopped and released before message 80 asks Spark.handler
        // to start the catch-up stream.
        listUtils.pause();
        listUtils.player.stop();
        listUtils.release();
        fragment.epgList.setSelectedChild(groupPosition, childPosition, true);
        Message message = new Message();
        message.what = 80;
        Bundle bundle = new Bundle();
        int intValue = (Integer) v.getTag(R.id.chid);
        ChannelBean channelBean = (ChannelBean) ChannelGroups.channelsById.get(channelIndex);
        String name = channelBean == null ? StringDecoder.decode("", "") : channelBean.getName().getInit();
        int level = channelBean == null ? 0 : channelBean.getLevel();
        // Bundle keys come from StringDecoder.decode, so the receiver of message 80 must read the
        // same keys.
        bundle.putInt(StringDecoder.decode("", ""), intValue);
        bundle.putInt(StringDecoder.decode("", ""), level);
        bundle.putString(StringDecoder.decode("", ""), epgBean.getId());
        bundle.putString(StringDecoder.decode("", ""), playbackUrl);
        bundle.putString(StringDecoder.decode("", ""), name);
        bundle.putString(StringDecoder.decode("", ""), epgBean.getName());
        bundle.putString(StringDecoder.decode("", ""), Constants.VIDEO_TYPE.BSPALYBACK.name());
        bundle.putString(StringDecoder.decode("", ""), FocusArea.CHANNEL.name());
        message.setData(bundle);
        Spark.handler.sendMessage(message);
        // Static marker that the EPG adapter uses to mark the playing entry once
        // notifyDataSetChanged redraws it.
        EpgAdapter.playingEpgId = epgBean.getId();
        fragment.epgAdapter.notifyDataSetChanged();
        // Focus is recorded as EPG and the clicked row remembered, so moving right from the
        // channel list later returns to this row.
        fragment.setFocusArea(FocusArea.EPG);
        fragment.lastEpgView = v;
        return false;
    }

    /**
     * isStarted gates setupGroups, which only logs and returns before the first onStart.
     */
    @Override
    public final void onStart() {
        String tag = StringDecoder.decode("", "");
        String message = StringDecoder.decode("", "");
        Log.i(tag, message);
        super.onStart();
        this.isStarted = true;
    }

    /**
     * position indexes groupAdapter.groupIds. The old highlight is cleared before scrolling; the
     * new row is highlighted only if it already has a view holder, and off-screen rows stay
     * unhighlighted. Spark.groupType is updated when the group exists, and message 2 is then
     * posted.
     */
    public final void selectGroup(int position) {
        this.currentGroupId = (Integer) this.groupAdapter.groupIds.get(position);
        View selectedView = this.groupAdapter.selectedView;
        if (selectedView != null) {
            selectedView.setSelected(false);
            this.groupAdapter.selectView(this.currentGroupId, null);
        }
        this.groupList.smoothScrollToPosition(position);
        RecyclerView.ViewHolder holder = this.groupList.findViewHolderForAdapterPosition(position);
        View view = holder != null ? holder.itemView : null;
        String tag = TAG;
        String message = StringDecoder.decode("", "") + view + StringDecoder.decode("", "") + this.currentGroupId + StringDecoder.decode("", "") + position;
        Log.i(tag, message);
        if (view != null) {
            view.setSelected(true);
            this.groupAdapter.selectView(this.currentGroupId, view);
        }
        if (ChannelGroups.groupsByType != null && ChannelGroups.groupsByType.get(Integer.valueOf(this.currentGroupId)) != null) {
            Spark.groupType = ((Group) ChannelGroups.groupsByType.get(Integer.valueOf(this.currentGroupId))).type;
        }
        postGroupSelect();
    }

    /**
     * Three steps. First, with userInitiated true and a new chid, the chid is stored and the EPG
     * list is rebuilt. Otherwise the playing-EPG marker is cleared, but only when the first source
     * has an address; the method returns early if it does not. Second, currentEpg and nextEpg in
     * the view model are refreshed. Third, playback starts when the address is non-empty, and the
     * channel is published.
     */
    public final void onChannelSelected(Boolean userInitiated, ChannelBean channel) {
        int epgChannelId = EpgUtils.getEpgChannelId(channel);
        if (userInitiated && lastChid != channel.getChid()) {
            lastChid = channel.getChid();
            showEpgForChannel(epgChannelId);
        } else {
            if (channel.getSources() == null || channel.getSources().isEmpty()
                    || channel.getSources().get(0).getAddress() == null) {
                return;
            }
            BaseExpandableListAdapter adapter = this.epgAdapter;
            if (adapter != null) {
                EpgAdapter.playingEpgId = "";
                adapter.notifyDataSetChanged();
            }
        }
        // Also stops the user-initiated path for channels without sources, after the EPG rebuild
        // but before the view model is touched.
        if (channel.getSources() == null || channel.getSources().isEmpty()) {
            return;
        }
        if (EpgUtils.getEpgMap(epgChannelId) != null) {
            // Entry 0 is taken as the current programme and entry 1, when present, as the next; a
            // one-element list clears nextEpg.
            ArrayList epgBeans = EpgUtils.getCurrentPrograms(epgChannelId);
            if (epgBeans != null) {
                this.viewModel.currentEpg.update((EpgBeans.EpgBean) epgBeans.get(0));
                if (epgBeans.size() > 1) {
                    this.viewModel.nextEpg.update((EpgBeans.EpgBean) epgBeans.get(1));
                } else {
                    this.viewModel.nextEpg.update(null);
                }
            } else {
                this.viewModel.currentEpg.update(null);
                this.viewModel.nextEpg.update(null);
            }
        } else {
            this.viewModel.currentEpg.update(null);
            this.viewModel.nextEpg.update(null);
        }
        String address = channel.getSources().get(0).getAddress();
        if (address != null && !address.equals("")) {
            playChannel(channel);
            setFocusArea(FocusArea.CHANNEL);
        }
        // Published even when the address is empty and nothing was played.
        this.viewModel.channel.update(channel);
    }

    /**
     * Works only while the group list is visible. The group's position is the number of smaller
     * keys in groupMap, which matches the sorted groupAdapter.groupIds.
     */
    public final void scrollToGroup(int groupId) {
        if (this.groupList != null && this.groupList.getVisibility() == View.VISIBLE) {
            if (this.groupMap == null) {
                return;
            }
            Integer[] keySet = this.groupMap.keySet().toArray(new Integer[0]);
            int index = 0;
            // Sort the keys only when none of them is null
            while (true) {
                if (index >= keySet.length) {
                    Arrays.sort(keySet);
                    break;
                }
                if (keySet[index] == null) {
                    break;
                }
                index++;
            }
            // Example: sorted keys -5, -3, 2, 7 and groupId 2 stop the loop with groupCount 2; an
            // id that is absent gives the key count.
            int groupCount = 0;
            int length = keySet.length;
            for (int index2 = 0; index2 < length && keySet[index2].intValue() != groupId; index2++) {
                groupCount++;
            }
            if (this.groupAdapter.selectedView != null) {
                this.groupAdapter.selectedView.setSelected(false);
            }
            // Focus is re-enabled on the group adapter before selectPosition, so the selected row
            // can take focus.
            this.groupAdapter.focusEnabled = true;
            ViewUtils.selectPosition(this.groupList, this.groupAdapter, groupCount);
        }
    }

    /**
     * Adapter position of the highlighted group row, or 0 when there is no adapter or no
     * highlighted row.
     */
    public final int getSelectedGroupPosition() {
        if (this.groupAdapter != null) {
            View selectedView = this.groupAdapter.selectedView;
            if (selectedView != null) {
                return this.groupList.getChildViewHolder(selectedView).getAbsoluteAdapterPosition();
            }
        }
        return 0;
    }

    /**
     * True means the group at this position cannot be opened: id -3, no group data, a restricted
     * group in groupMap, an unknown group, or a group with no channels. Only a false result
     * changes currentGroupId, to this group.
     */
    public final boolean shouldSkipGroup(int position) {
        Integer groupKey = (Integer) this.groupAdapter.groupIds.get(position);
        int group = groupKey;
        String tag = TAG;
        String message = StringDecoder.decode("", "") + group;
        Log.i(tag, message);
        if (group == -3) {
            return true;
        }
        if (ChannelGroups.groupsByType == null) {
            Log.i(tag, StringDecoder.decode("", ""));
            return true;
        } else if (this.groupMap != null && this.groupMap.get(groupKey) != null && this.groupMap.get(groupKey).restrictedAccess) {
            return true;
        } else {
            Group groupBean = (Group) ChannelGroups.groupsByType.get(groupKey);
            Log.i(tag, StringDecoder.decode("", "") + groupBean);
            if (groupBean == null) {
                return true;
            }
            Log.i(tag, StringDecoder.decode("", "") + groupBean.channnels);
            if (groupBean.channnels == null || groupBean.channnels.isEmpty()) {
                return true;
            }
            this.currentGroupId = group;
            Log.i(tag, StringDecoder.decode("", ""));
            return false;
        }
    }

    /**
     * With a known group that has a channel list, the id is made current and the list shown;
     * otherwise only the pending flag is cleared and the screen is left as it is.
     */
    public final void loadGroupChannels(int groupId) {
        List<ChannelBean> channels;
        Group group;
        if (ChannelGroups.groupsByType != null && (group = (Group) ChannelGroups.groupsByType.get(Integer.valueOf(groupId))) != null && (channels = group.channnels) != null) {
            this.currentGroupId = groupId;
            showChannels(channels);
            return;
        }
        this.channelsPending = false;
    }

    /**
     * Builds the group adapter only while the group list has none, so later calls do nothing. Ids
     * are the groupMap keys in ascending order, and the smallest becomes current. Example: keys 4,
     * -5, -3 give ids -5, -3, 4 and start on -5. An empty map leaves the adapter empty and only
     * logs.
     */
    public final void setupGroups() {
        if (!this.isStarted) {
            String message = StringDecoder.decode("", "");
            Log.i(TAG, message);
            return;
        }
        if (this.groupList.getAdapter() == null) {
            this.groupMap.clear();
            if (ChannelGroups.groupsByType != null) {
                this.groupMap.putAll(ChannelGroups.groupsByType);
            }
            GroupAdapter adapter = new GroupAdapter();
            LinkedHashMap<Integer, Group> map = new LinkedHashMap<>();
            adapter.groupMap = map;
            ArrayList<Integer> ids = new ArrayList<>();
            adapter.groupIds = ids;
            adapter.focusEnabled = true;
            adapter.pendingScroll = false;
            adapter.presenter = new TagListener(this, 1);
            map.putAll(this.groupMap);
            Set<Integer> keySet = map.keySet();
            ids.addAll(new ArrayList<>(keySet));
            Collections.sort(ids);
            this.groupAdapter = adapter;
            this.groupList.setAdapter(adapter);
            if (this.groupMap != null && this.groupMap.size() != 0) {
                if (this.groupList.getVisibility() == View.GONE) {
                    this.groupList.setVisibility(View.VISIBLE);
                }
                // Sorted the same way as the adapter's ids, so array[0] is the first group in the
                // list.
                Integer[] array = this.groupMap.keySet().toArray(new Integer[this.groupMap.keySet().size()]);
                if (array != null && array.length > 0) {
                    int length = array.length;
                    int index = 0;
                    while (true) {
                        if (index >= length) {
                            Arrays.sort(array);
                            break;
                        } else if (array[index] == null) {
                            break;
                        } else {
                            index++;
                        }
                    }
                    this.currentGroupId = array[0].intValue();
                    postGroupSelect();
                    return;
                }
                return;
            }
            String message = StringDecoder.decode("", "");
            Log.i(TAG, message);
        }
    }

    /**
     * Out-of-range indices are ignored. The call passes userInitiated false, so the lastChid check
     * is skipped and the EPG list is not rebuilt.
     */
    public final void selectChannelAt(int absoluteIndex) {
        if (absoluteIndex < this.channelBeans.size() && absoluteIndex >= 0) {
            ChannelBean channelBean = this.channelBeans.get(absoluteIndex);
            String message = StringDecoder.decode("", "") + absoluteIndex;
            Log.i(TAG, message);
            if (channelBean != null) {
                onChannelSelected(false, channelBean);
            }
        }
    }

    /**
     * While restricted content is locked, channels of level 18 or more open the unlock dialog,
     * with UnlockCallback holding the channel; otherwise ChannelManager plays the channel tagged
     * with the CHANNEL focus area.
     */
    public final void playChannel(ChannelBean channel) {
        if (!Spark.restrictedUnlocked && channel.getLevel() >= 18) {
            if (!this.isDialogShowing) {
                this.isDialogShowing = true;
                ResultTask resultTask = new ResultTask(getContext());
                resultTask.callback = new UnlockCallback(this, channel);
                Dialog dialog = resultTask.build();
                dialog.show();
                dialog.setOnDismissListener(new DismissHandler(1, this));
            }
        } else {
            ChannelManager.getInstance().play(channel, true, 0, FocusArea.CHANNEL.name());
        }
    }

    public final void postGroupSelect() {
        // Dropping any queued message 2 first means quick group changes leave one message,
        // carrying the latest id.
        handler.removeMessages(2);
        handler.sendMessage(Message.obtain(handler, 2, this.currentGroupId, 0));
    }

    /** Hands an event for the player to the shared view model. */
    public final void postPlayerEvent(PlayerEvent event) {
        // Nothing here reads the event back.
        this.viewModel.playerEvent.update(event);
    }

    /**
     * Without a channel list view it only clears the pending flag. An empty or null list hides the
     * channel and EPG lists, and focus first moves to the group area if it was on a channel or EPG
     * row.
     */
    public final void showChannels(List<ChannelBean> channelBeanList) {
        if (this.channelList == null) {
            this.channelsPending = false;
            StringDecoder.decode("", "");
        } else if (channelBeanList == null || channelBeanList.isEmpty()) {
            if (this.channelAdapter != null && this.channelAdapter.currentView != null && this.channelAdapter.currentView.hasFocus()) {
                setFocusArea(FocusArea.GROUP);
            } else if (this.lastEpgView != null && this.lastEpgView.hasFocus()) {
                setFocusArea(FocusArea.GROUP);
            }
            this.channelList.setVisibility(View.GONE);
            this.epgList.setVisibility(View.GONE);
            this.channelsPending = false;
        } else {
            this.channelBeans.clear();
            this.channelBeans.addAll(channelBeanList);
            // Moving into a positive, non-restricted group locks restricted content again, redraws
            // the selected group row and sends message 83.
            if (Spark.restrictedUnlocked && this.currentGroupId > 0 && !this.groupMap.get(Integer.valueOf(this.currentGroupId)).restrictedAccess) {
                Spark.restrictedUnlocked = false;
                this.groupAdapter.notifyItemChanged(getSelectedGroupPosition());
                Spark.handler.sendEmptyMessage(83);
            }
            // A restricted group while locked hides both lists instead of showing channels, with
            // the tip shown until restrictedTipCount reaches the configured limit.
            if (!Spark.restrictedUnlocked && this.currentGroupId > 0 && this.groupMap.get(Integer.valueOf(this.currentGroupId)).restrictedAccess) {
                if (this.channelAdapter != null && this.channelAdapter.currentView != null && this.channelAdapter.currentView.hasFocus()) {
                    setFocusArea(FocusArea.GROUP);
                } else if (this.lastEpgView != null && this.lastEpgView.hasFocus()) {
                    setFocusArea(FocusArea.GROUP);
                }
                this.channelList.setVisibility(View.GONE);
                this.epgList.setVisibility(View.GONE);
                if (restrictedTipCount < PlayerConfig.restrictedTipLimit) {
                    restrictedTipCount++;
                    Spark.showTip(R.string.Click_Restricted_Group);
                }
                this.channelsPending = false;
                String tag = TAG;
                String message = StringDecoder.decode("", "");
                Log.i(tag, message);
            } else {
                try {
                    sortChannelsIfAll();
                    // The first list creates the adapter with TagListener variants 2 and 3. Later
                    // lists reuse it: the current view is cleared, the group id and channel copy
                    // are replaced, and a focus fix-up is posted after layout. Any exception is
                    // printed and the method carries on.
                    if (this.channelAdapter == null) {
                        this.channelAdapter = new ChannelAdapter(this.currentGroupId, new TagListener(this, 2), this.channelBeans);
                        this.channelList.setAdapter(this.channelAdapter);
                        this.channelAdapter.actionListener = new TagListener(this, 3);
                    } else {
                        ChannelAdapter adapter = this.channelAdapter;
                        int groupId = this.currentGroupId;
                        adapter.setCurrentView(null);
                        adapter.groupId = groupId;
                        ArrayList channels = adapter.channels;
                        channels.clear();
                        channels.addAll(this.channelBeans);
                        adapter.notifyDataSetChanged();
                        this.channelList.post(new FocusRunnable(this, 0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (this.channelList.getVisibility() == View.GONE) {
                    this.channelList.setVisibility(View.VISIBLE);
                }
                // channelBeans is not empty here, so the first channel's EPG is shown by default.
                int epgChannelChid = EpgUtils.getEpgChannelId(this.channelBeans.get(0));
                showEpgForChannel(epgChannelChid);
                HashMap epgMap = EpgUtils.getEpgMap(epgChannelChid);
                // Message 142 is sent even without EPG data, with an empty bundle, so the receiver
                // can clear its programme display; the current entry goes under
                // AppEnvironment.currentEpgKey and the next under nextEpgKey.
                Message message2 = new Message();
                if (epgMap != null) {
                    ArrayList singleEpg = EpgUtils.getCurrentPrograms(epgChannelChid);
                    if (singleEpg != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(AppEnvironment.currentEpgKey, (Serializable) singleEpg.get(0));
                        if (singleEpg.size() > 1) {
                            bundle.putSerializable(AppEnvironment.nextEpgKey, (Serializable) singleEpg.get(1));
                        }
                        message2.setData(bundle);
                    }
                }
                message2.what = 142;
                Spark.handler.sendMessage(message2);
                if (this.pendingAction != 1) {
                    if (this.pendingAction == 2) {
                        selectChannelAt(this.channelBeans.size() - 1);
                    }
                } else {
                    selectChannelAt(0);
                }
                this.channelsPending = false;
                this.pendingAction = 0;
            }
        }
    }

    /**
     * Focus moves to the channel area while the chosen group stays highlighted. A channel row that
     * already exists gets FocusRunnable variant 1; otherwise requestChannelFocus posts variant 3.
     */
    public final void focusChannelList() {
        setFocusArea(FocusArea.CHANNEL);
        this.groupAdapter.focusEnabled = false;
        if (this.groupAdapter.selectedView != null) {
            this.groupAdapter.selectedView.setSelected(true);
        }
        if (this.channelAdapter.currentView != null) {
            this.channelList.post(new FocusRunnable(this, 1));
        } else {
            requestChannelFocus();
        }
    }

    public final void requestChannelFocus() {
        if (this.channelAdapter != null && this.channelList != null) {
            this.channelList.post(new FocusRunnable(this, 3));
        }
    }

    /**
     * channelIndex is the EPG channel id given by EpgUtils.getEpgChannelId. The list is hidden
     * while the search box has focus, when no EPG map exists, or when the adapter has no groups or
     * one group with no children. Otherwise a new adapter with the click and selection listeners
     * replaces the old one, and lastEpgView is reset because the old rows are gone.
     */
    public final void showEpgForChannel(int channelIndex) {
        String message = StringDecoder.decode("", "") + channelIndex;
        String tag = TAG;
        Log.i(tag, message);
        if (getActivity() != null && getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getId() == R.id.group_ch_search) {
            this.epgList.setVisibility(View.GONE);
        } else if (this.epgList != null) {
            HashMap epgMap = EpgUtils.getEpgMap(channelIndex);
            if (epgMap == null) {
                this.epgList.setVisibility(View.GONE);
                return;
            }
            this.lastEpgView = null;
            try {
                this.epgAdapter = new EpgAdapter(epgMap, this, this.epgList, this.autoExpand, channelIndex, new TagListener(this, 0));
                if (this.epgAdapter.getGroupCount() == 0) {
                    Log.i(tag, StringDecoder.decode("", ""));
                    this.epgList.setVisibility(View.GONE);
                } else if (this.epgAdapter.getGroupCount() != 1 || this.epgAdapter.getChildrenCount(0) != 0) {
                    this.epgList.setAdapter(this.epgAdapter);
                    if (this.epgList.getVisibility() == View.GONE) {
                        this.epgList.setVisibility(View.VISIBLE);
                    }
                    this.epgList.setGroupIndicator(null);
                    this.epgList.setOnItemSelectedListener(new EpgItemSelectedListener(2, this));
                    this.epgList.setOnGroupClickListener(new EpgGroupClickListener(this));
                    this.epgList.setOnChildClickListener(new EpgChildClickListener(this, channelIndex));
                } else {
                    Log.i(tag, StringDecoder.decode("", ""));
                    this.epgList.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only turns focus on for the adapter of the new area; callers turn the other adapters off
     * themselves.
     */
    public final void setFocusArea(FocusArea area) {
        String message = StringDecoder.decode("", "") + area;
        Log.i(TAG, message);
        this.focusArea = area;
        if (area == FocusArea.GROUP) {
            if (this.groupAdapter != null) {
                this.groupAdapter.focusEnabled = true;
            }
        } else if (area == FocusArea.CHANNEL && this.channelAdapter != null) {
            this.channelAdapter.focusEnabled = true;
        }
    }

    /**
     * Only group -3 is sorted, with ChannelComparator, on channelBeans before they reach the
     * adapter.
     */
    public final void sortChannelsIfAll() {
        if (this.currentGroupId == -3) {
            String tag = StringDecoder.decode("", "");
            String message = StringDecoder.decode("", "") + this.channelBeans.size();
            Log.i(tag, message);
            Collections.sort(this.channelBeans, new ChannelComparator());
        }
    }

    /**
     * Only channels whose first source has an address are handled, and favourites are stored as
     * chid strings. A removal persists the set and reloads the groups. In group -5 the list is
     * then redrawn, or rebuilt through message 111 and loadGroupChannels when it became empty.
     * Adding is allowed only below level 18 and refreshes the group adapter's data.
     */
    public final void toggleFavorite(ChannelBean channelBean, int position) {
        if (channelBean.getSources() != null && channelBean.getSources().size() != 0
                && channelBean.getSources().get(0).getAddress() != null) {
            if (this.epgAdapter != null) {
                EpgAdapter.playingEpgId = "";
                this.epgAdapter.notifyDataSetChanged();
            }
            int chid = channelBean.getChid();
            if (ChannelGroups.favoriteIds.contains("" + chid)) {
                ToastUtils.make(getContext(), Toast.LENGTH_SHORT, channelBean.getName().getInit() + " " + getContext().getString(R.string.remove_fav)).show();
                ChannelGroups.favoriteIds.remove("" + chid);
                AppUtils.putStringSet(StringDecoder.decode("", ""), ChannelGroups.favoriteIds);
                ChannelGroups.loadGroups();
                if (this.currentGroupId == -5) {
                    List<ChannelBean> channels = ((Group) ChannelGroups.groupsByType.get(-5)).channnels;
                    if (channels == null || channels.isEmpty()) {
                        Spark.handler.sendEmptyMessage(111);
                        loadGroupChannels(-5);
                        return;
                    }
                    sortChannelsIfAll();
                    ChannelAdapter channelAdapter = this.channelAdapter;
                    int groupId = this.currentGroupId;
                    channelAdapter.setCurrentView(null);
                    channelAdapter.groupId = groupId;
                    ArrayList adapterChannels = channelAdapter.channels;
                    adapterChannels.clear();
                    adapterChannels.addAll(channels);
                    channelAdapter.notifyDataSetChanged();
                    // The list is re-selected 300 ms later, which gives notifyDataSetChanged time
                    // to lay out the new rows.
                    this.channelList.postDelayed(new SelectPositionRunnable(this, position, channels, 6), 300L);
                    return;
                }
                this.channelAdapter.notifyItemChanged(position);
            } else if (channelBean.getLevel() < 18) {
                ToastUtils.make(getContext(), Toast.LENGTH_SHORT, channelBean.getName().getInit() + " " + getContext().getString(R.string.favorited)).show();
                ChannelGroups.favoriteIds.add("" + chid);
                AppUtils.putStringSet(StringDecoder.decode("", ""), ChannelGroups.favoriteIds);
                ChannelGroups.loadGroups();
                // The group adapter's map and sorted ids are refilled here without a notify call,
                // so the group rows redraw on their next bind.
                this.groupMap.clear();
                if (ChannelGroups.groupsByType != null) {
                    this.groupMap.putAll(ChannelGroups.groupsByType);
                }
                if (!this.groupMap.isEmpty()) {
                    GroupAdapter groupAdapter = this.groupAdapter;
                    HashMap<Integer, Group> hashMap = this.groupMap;
                    groupAdapter.groupMap.clear();
                    groupAdapter.groupMap.putAll(hashMap);
                    Set keySet = groupAdapter.groupMap.keySet();
                    groupAdapter.groupIds.clear();
                    groupAdapter.groupIds.addAll(new ArrayList(keySet));
                    Collections.sort(groupAdapter.groupIds);
                }
                this.channelAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Only the first ACTION_DOWN of a key, with repeat count 0, counts as a key press. Group rows
     * go right to the channel list, or left and back to the menu tab. The search box goes right to
     * channels and left to the menu. EPG rows go left back to their channel, and channel rows go
     * right to the EPG or left to the groups.
     */
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean keyDown = true;
        String message = StringDecoder.decode("", "") + event + StringDecoder.decode("", "") + v;
        String tag = TAG;
        Log.i(tag, message);
        int id = v.getId();
        if (!(event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN)) {
            keyDown = false;
        }
        if (keyDown) {
            if (id == R.id.group_item) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    Log.i(tag, StringDecoder.decode("", ""));
                    if (this.channelList != null && this.channelList.getVisibility() == View.VISIBLE) {
                        Log.i(tag, StringDecoder.decode("", ""));
                        focusChannelList();
                        return true;
                    }
                    if (this.channelList != null || this.channelList.getVisibility() == View.GONE) {
                        Log.i(tag, StringDecoder.decode("", ""));
                        if (this.groupAdapter.selectedView != null && this.groupAdapter.selectedView.getTag() != null
                                && ((Integer) this.groupAdapter.selectedView.getTag()).intValue() == -5
                                && favChannelTipCount < PlayerConfig.favTipLimit) {
                            favChannelTipCount++;
                            Spark.showTip(R.string.Fav_channel);
                        }
                    }
                    return true;
                }
                if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                // Leaving for the menu tab turns off group focus and clears focusArea, since no
                // area of this fragment then holds focus.
                this.groupAdapter.focusEnabled = false;
                Spark spark = (Spark) getActivity();
                spark.setMenuVisible(true);
                ViewUtils.requestFocus(spark.menuTab);
                spark.menuTab.setChecked(true);
                this.focusArea = null;
                return true;
            }
            if (id == R.id.group_ch_search) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (this.channelList != null && this.channelList.getVisibility() != View.GONE) {
                        StringDecoder.decode("", "");
                        focusChannelList();
                    }
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_BACK) {
                    Spark spark = (Spark) getActivity();
                    if (spark != null) {
                        spark.setMenuVisible(true);
                        ViewUtils.requestFocus(spark.menuTab);
                        spark.menuTab.setChecked(true);
                    }
                    return true;
                }
            } else if (id == R.id.epg_day_item || id == R.id.epg_item || id == R.id.epg_item_1line) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_BACK) {
                    if (this.lastEpgView != null) {
                        this.lastEpgView.setSelected(false);
                    }
                    if (this.channelList != null) {
                        setFocusArea(FocusArea.CHANNEL);
                        if (this.channelAdapter != null && this.channelList != null && this.channelAdapter.currentView != null) {
                            // FocusRunnable variant 2 returns focus to the remembered channel row
                            // after the current key event finishes.
                            this.channelList.post(new FocusRunnable(this, 2));
                        }
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return true;
                } else {
                    if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) {
                        return false;
                    }
                    // Centre and Enter on a guide row run the list's click handling for the
                    // selected item, which reaches the EPG click listeners.
                    this.epgList.performItemClick(v, this.epgList.getSelectedItemPosition(), 0L);
                    return true;
                }
            } else if (id == R.id.channel_item_content) {
                if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) && event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // Right moves to the remembered EPG row, or to the list's first child, only
                    // while the EPG list is showing; the key is consumed either way.
                    if (this.epgList != null && this.epgList.getVisibility() != View.GONE) {
                        setFocusArea(FocusArea.EPG);
                        this.channelAdapter.focusEnabled = false;
                        if (this.lastEpgView != null) {
                            ViewUtils.requestFocus(this.lastEpgView);
                        } else {
                            View childAt = this.epgList.getChildAt(0);
                            if (childAt != null) {
                                ViewUtils.requestFocus(childAt);
                            }
                        }
                    }
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_BACK) {
                    this.channelAdapter.focusEnabled = false;
                    setFocusArea(FocusArea.GROUP);
                    if (this.groupAdapter != null) {
                        // Search results leave for the search text when no group was chosen before.
                        ViewUtils.requestFocus(this.groupAdapter.selectedView != null ? this.groupAdapter.selectedView : this.searchEdit);
                    }
                    return true;
                }
            }
        }
        // Enter on the search box is always consumed; the keyboard is hidden on key-up and focus
        // is kept on the text field.
        if (id == R.id.group_ch_search && keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                EditText editText = this.searchEdit;
                InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(StringDecoder.decode("", ""));
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                ViewUtils.requestFocus(this.searchEdit);
            }
            return true;
        }
        // Holding right on a list row is consumed. Example: a channel row with repeat count 3
        // returns true, so focus does not run off the right edge. Back always returns true, and
        // only a first press sends message 100, unless back is disabled or the device is a pad.
        if ((id != R.id.group_item && id != R.id.channel_item_content && id != R.id.epg_day_item && id != R.id.epg_item
                && id != R.id.epg_item_1line) || keyCode != KeyEvent.KEYCODE_DPAD_RIGHT || event.getRepeatCount() <= 0) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (keyDown) {
                    boolean isPad = AppUtils.isPad(getContext());
                    if (!Spark.backDisabled && !isPad) {
                        Spark.handler.sendEmptyMessage(100);
                    }
                }
                return true;
            }
            Log.i(tag, StringDecoder.decode("", ""));
            return false;
        }
        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the container's layout params are not
        // applied to the root.
        this.rootView = inflater.inflate(R.layout.fragment_live, (ViewGroup) null);
        // PlaybackState is got through ModelProvider for the activity, the instance whose fields
        // onChannelSelected and postPlayerEvent update.
        this.viewModel = (PlaybackState) new ModelProvider(getActivity()).get(PlaybackState.class);
        this.menuLayout = (RelativeLayout) this.rootView.findViewById(R.id.live_menu);
        this.menuLayout.setOnKeyListener(this);
        this.groupList = (VerticalGridView) this.rootView.findViewById(R.id.vg_group);
        this.groupList.setAnimation(null);
        this.epgList = (ExpandableListView) this.rootView.findViewById(R.id.epg_listview);
        this.epgList.setItemsCanFocus(true);
        this.channelList = (VerticalGridView) this.rootView.findViewById(R.id.rv_channel);
        this.channelList.setItemAnimator(null);
        this.searchEdit = (EditText) this.rootView.findViewById(R.id.group_ch_search);
        this.searchView = this.rootView.findViewById(R.id.grouch_ch_search_v);
        this.searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        this.searchEdit.setOnKeyListener(this);
        this.searchEdit.addTextChangedListener(new SearchTextWatcher(3, this));
        this.searchEdit.setOnFocusChangeListener(new SelectionFocusListener(6, this));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.groupList.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.channelList.getLayoutParams();
        // The channel column is sized from the group column at 420/335; for example a group width
        // of 335 gives 420 and 670 gives 840.
        layoutParams2.width = (layoutParams.width * 420) / 335;
        String configName = PlayerConfig.configName;
        this.channelList.setLayoutParams(layoutParams2);
        // The activity is forced to landscape each time the view is created.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        return this.rootView;
    }

    /**
     * Only logs; isStarted stays true after the fragment stops.
     */
    @Override
    public final void onStop() {
        String tag = StringDecoder.decode("", "");
        String message = StringDecoder.decode("", "");
        Log.i(tag, message);
        super.onStop();
    }
}
