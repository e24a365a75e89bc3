/*
 * Builds the channel group lookup tables from the downloaded group models. It also collects the
 * ids of recently watched channels. createGroupAndChId replaces all the static tables: a fixed
 * level-one "Recommend" entry with id 0 holding Popular (-10) and Favorites (-5), plus one group
 * and one level-one entry per model. getTagBeanById searches the same groupModels list for a tag.
 */
package app.epg;

import android.util.SparseArray;

import com.tencent.mars.xlog.Log;
import com.uplay.android.babu.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import app.home.ConfigFlags;
import strings.StringDecoder;

import org.bitspark.android.Spark;
import org.bitspark.android.SpkApplication;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.Group;
import org.bitspark.android.beans.GroupBeanModel;
import org.bitspark.android.beans.GroupL1;
import org.bitspark.android.utils.LimitQueue;

public final class ChannelGroupManager {

    public static final String logTag = StringDecoder.decode("", "");
    public static volatile List<GroupBeanModel> groupModels;
    public static volatile SparseArray groupsById;
    public static volatile SparseArray groupLevelOneById;
    public static HashMap groupIdByName;
    public static volatile HashSet channelIds;
    private static SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode("", ""), Locale.getDefault());

    /**
     * channelIds is rebuilt on every call, even when groupModels is null. In that case the group
     * tables keep their earlier contents.
     */
    public static void createGroupAndChId() {
        Log.i(logTag, StringDecoder.decode("", "") + new Date().getTime());
        channelIds = new HashSet();
        RecentHistory history = Spark.recentHistory;
        if (history != null) {
            HashSet set;
            // Holds the history's lock while copying, so a concurrent change to the recent list
            // cannot break the loop. The new set is published only once it is complete.
            synchronized (history) {
                set = new HashSet();
                for (ChannelBean bean : (LimitQueue<ChannelBean>) RecentHistory.recentChannels) {
                    set.add(String.valueOf(bean.getChid()));
                }
            }
            channelIds = set;
        }
        Log.i(logTag, StringDecoder.decode("", "") + channelIds.toString());
        if (groupModels == null) {
            return;
        }
        groupsById = new SparseArray();
        groupIdByName = new HashMap();
        groupLevelOneById = new SparseArray();
        GroupL1 l1Group = new GroupL1();
        l1Group.id = 0;
        l1Group.name = SpkApplication.instance.getApplicationContext().getString(R.string.Recommend);
        l1Group.groups = new HashSet();
        // Id 0 is reserved here, so a model with group_id 0 would replace this entry in
        // groupLevelOneById. A model using -10 or -5 would replace Popular or Favorites in
        // groupsById.
        groupLevelOneById.put(l1Group.id, l1Group);
        groupIdByName.put(l1Group.name, l1Group.id);
        //Popular
        Group gg1 = new Group();
        gg1.name = SpkApplication.instance.getApplicationContext().getString(R.string.Popular);
        gg1.id = -10;
        gg1.channnels = new ArrayList();
        groupsById.put(gg1.id, gg1);
        l1Group.groups.add(gg1.id);
        //Favorites
        Group gg2 = new Group();
        gg2.name = SpkApplication.instance.getApplicationContext().getString(R.string.Favorites);
        gg2.id = -5;
        gg2.channnels = new ArrayList();
        groupsById.put(gg2.id, gg2);
        l1Group.groups.add(gg2.id);
        Log.i(logTag, StringDecoder.decode("", "") + ConfigFlags.hideGroups);
        HashMap<GroupL1, List<Group>> groupMap = new HashMap<GroupL1, List<Group>>();
        for (GroupBeanModel model : (List<GroupBeanModel>) groupModels) {
            // With hideGroups set, no model groups are added, and only Recommend, Popular and
            // Favorites remain.
            if (ConfigFlags.hideGroups) {
            } else {
                Group group = new Group();
                group.id = model.group_id;
                group.name = model.group_name;
                group.restrictedAccess = model.restrictedAccess;
                group.channnels = new ArrayList<ChannelBean>();
                groupsById.put(group.id, group);
                // Each model gets its own level-one entry with the same id, holding just that
                // group. If two models share a name, groupIdByName keeps the later id.
                GroupL1 l1 = new GroupL1();
                l1.name = model.group_name;
                l1.id = model.group_id;
                l1.groups = new HashSet<Integer>();
                l1.groups.add(model.group_id);
                groupLevelOneById.put(l1.id, l1);
                groupIdByName.put(l1.name, l1.id);
            }
        }
    }

    /**
     * Linear search across the items of every model; it returns the first tag with a matching id,
     * or null when no models are loaded or no tag matches.
     */
    public static ChannelBean.TagsBean getTagBeanById(int id) {
        if (groupModels == null) {
            return null;
        }
        for (GroupBeanModel g : (List<GroupBeanModel>) groupModels) {
            for (ChannelBean.TagsBean tag : g.items) {
                if (tag.getId() == id) {
                    return tag;
                }
            }
        }
        return null;
    }
}
