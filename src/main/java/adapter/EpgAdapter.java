/*
 * Shows a channel's EPG as an expandable list in which each group is a day (a key of the map,
 * sorted ascending) and each child is a programme from that day's list. The constructor picks the
 * group for today's day start, using the device clock shifted by AppUtils.timeOffset. With
 * autoExpand it posts a step that opens that day and selects the first programme not yet ended.
 * Child rows carry the programme and the channel index as tags and pass their keys to the
 * fragment.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.uplay.android.babu.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.utils.AppUtils;

import app.home.LiveChannelFragment;
import app.home.TagListener;

/**
 * A channel's EPG list: its days (the keys of its EPG map, day starts) with their programmes. The day of
 * today is {@link #currentGroup}; with autoExpand it opens on the programme on now. The programme that plays
 * as catch-up ({@link #playingEpgId}) is marked activated.
 */
public final class EpgAdapter extends BaseExpandableListAdapter {
    /**
     * Static, so it is shared by every adapter; getChildView calls equals on it, so it must not be
     * null.
     */
    public static String playingEpgId = "";

    public final HashMap epgMap;
    public final LiveChannelFragment fragment;
    public final int channelIndex;
    public final ArrayList<Long> days;
    public int currentGroup;
    public boolean currentGroupExpanded;
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("EEE dd/MM", Locale.getDefault());
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public EpgAdapter(HashMap epgMap, LiveChannelFragment fragment, ExpandableListView list, boolean autoExpand,
                      int channelIndex, TagListener listener) {
        this.epgMap = epgMap;
        this.fragment = fragment;
        this.channelIndex = channelIndex;
        this.days = new ArrayList<>(epgMap.keySet());
        // Sorting puts the groups in date order; the keys must be mutually comparable Longs.
        Collections.sort(days);
        long now = new Date().getTime() + AppUtils.timeOffset;
        // indexOf gives -1 when today's day start is not a key, and max turns that into the first
        // day: with days [d0, d1, d2], today d1 gives 1 and a missing today gives 0.
        currentGroup = Math.max(0, days.indexOf(AppUtils.dayStart(now)));
        if (autoExpand) {
            // Posted so it runs after the list has taken this adapter; by then another adapter may
            // have replaced it, which the guard checks, and the bound check covers an empty map.
            list.post(() -> {
                if (list.getExpandableListAdapter() == this && currentGroup < getGroupCount()) {
                    list.expandGroup(currentGroup);
                    currentGroupExpanded = true;
                    List<EpgBeans.EpgBean> programmes = programmes(currentGroup);
                    for (int i = 0; i < programmes.size(); i++) {
                        // now is fixed at construction; with programmes ending 10:00, 11:00 and
                        // 12:00 and now at 10:30, index 1 is selected.
                        if (programmes.get(i).getEndTime() > now) {
                            list.setSelectedChild(currentGroup, i, true);
                            break;
                        }
                    }
                }
            });
        }
    }

    private List<EpgBeans.EpgBean> programmes(int day) {
        // Unchecked cast: every map value must be a list of EpgBean.
        return (List<EpgBeans.EpgBean>) epgMap.get(days.get(day));
    }

    @Override
    public int getGroupCount() {
        return days.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return programmes(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return days.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return programmes(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are bare positions and hasStableIds is false, so the list does not rely on them
        // across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The inflated root of the day layout must be a TextView for this cast.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.epg_day_item, parent, false));
        // The day key is formatted as short weekday plus day/month in the default locale.
        view.setText(dayFormat.format(new Date(days.get(groupPosition))));
        view.setOnKeyListener(fragment);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.epg_item, parent, false);
        EpgBeans.EpgBean epg = programmes(groupPosition).get(childPosition);
        ((TextView) view.findViewById(R.id.epg_time)).setText(timeFormat.format(new Date(epg.getTime())));
        ((TextView) view.findViewById(R.id.epg_name)).setText(epg.getName());
        view.setTag(epg);
        // The programme and its channel index are kept on the row so code holding only the view
        // can recover them.
        view.setTag(R.id.chid, channelIndex);
        // Set both ways because rows are recycled, and a reused row would otherwise keep an old
        // activated state.
        view.setActivated(playingEpgId.equals(epg.getId()));
        view.setOnKeyListener(fragment);
        return view;
    }
}
