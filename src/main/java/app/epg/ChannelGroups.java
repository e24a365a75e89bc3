/*
 * Builds the channel groups and lookup indexes from the static channels list and the favorite ids
 * kept in shared preferences. loadGroups replaces favoriteIds, channelsById, channelsBySid and
 * groupsByType with new objects. It then walks every channel once, filing it into per-tag groups
 * and into fixed favorites (-5), optional playback (-4) and all (-3) groups. The channels field
 * must be set before the call; if it is null or empty the indexes stay empty.
 */
package app.epg;

import com.tencent.mars.xlog.Log;
import com.uplay.android.babu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.bitspark.android.SpkApplication;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.Group;
import app.player.PlayerConfig;
import strings.StringDecoder;

/**
 * 频道分组管理
 * 从频道列表创建分组和快速查找索引
 */
public final class ChannelGroups {

    /** 日志标签 */
    public static final String TAG = StringDecoder.decode("","");

    /** 频道分组映射 */
    public static volatile HashMap groupsByType;
    /** 频道ID索引 */
    public static volatile HashMap channelsById;
    /** 频道SID索引 */
    public static volatile HashMap channelsBySid;
    /** 收藏频道ID集合 */
    public static volatile HashSet favoriteIds;
    /** 频道列表 */
    public static volatile List channels;

    public static void loadGroups() {
        String keyFavorites = StringDecoder.decode("","");
        HashSet defaultFavorites = new HashSet();
        // The stored set is copied into a new HashSet, so favoriteIds can be changed without
        // touching the set returned by getStringSet.
        Set storedFavorites = SpkApplication.instance.getApplicationContext().getSharedPreferences(StringDecoder.decode("",""), 0).getStringSet(keyFavorites, defaultFavorites);
        favoriteIds = new HashSet(storedFavorites);
        Log.i(TAG,StringDecoder.decode("","") + favoriteIds.toString());
        // The indexes are reset before the empty-list check, so a call with no channels still
        // clears the results of an earlier call.
        channelsById = new HashMap();
        groupsByType = new HashMap();
        channelsBySid = new HashMap();
        if (channels == null || channels.size()==0 ){
            Log.i(TAG,StringDecoder.decode("",""));
            return;
        }
        Group groupFavorites = new Group();
        groupFavorites.name = SpkApplication.instance.getApplicationContext().getString(R.string.Favorites_live);
        groupFavorites.type = -5;
        groupFavorites.channnels = new ArrayList();
        groupsByType.put(-5, groupFavorites);
        // The later add to key -4 checks this same flag, so it never reaches for a group that was
        // not created.
        if (PlayerConfig.playbackGroupEnabled) {
            Group groupPlayback = new Group();
            groupPlayback.name = SpkApplication.instance.getApplicationContext().getString(R.string.Playback);
            groupPlayback.type = -4;
            groupPlayback.channnels = new ArrayList();
            groupsByType.put(-4, groupPlayback);
        }
        Group groupAll = new Group();
        groupAll.name = SpkApplication.instance.getApplicationContext().getString(R.string.All_A_Z);
        groupAll.type = -3;
        groupAll.channnels = new ArrayList();
        groupsByType.put(-3, groupAll);
        Iterator channelIt = channels.iterator();
        while (channelIt.hasNext()) {
            ChannelBean channel = (ChannelBean) channelIt.next();
            List tags = channel.getTags();
            // A repeated chid replaces the earlier entry, and only channels with a positive sid
            // are indexed by sid.
            channelsById.put(channel.getChid(), channel);
            if (channel.getSid() > 0) {
                channelsBySid.put(channel.getSid(), channel);
            }
            Iterator tagIt = tags.iterator();
            while (tagIt.hasNext()) {
                ChannelBean.TagsBean tag = (ChannelBean.TagsBean) tagIt.next();
                // Groups are keyed by tag id. A tag is skipped for this channel when its group is
                // unrestricted and the channel level is 18 or more, or when logEnabled is set and
                // the tag type is 104. For example, level 18 in an unrestricted group is skipped,
                // while level 17 is added.
                if (groupsByType.get(tag.getId()) != null) {
                    if (!((Group) groupsByType.get(tag.getId())).restrictedAccess && channel.getLevel() >= 18
                            || PlayerConfig.logEnabled && tag.getType() == 104) {
                        continue;
                    }
                    ((Group) groupsByType.get(tag.getId())).channnels.add(channel);
                } else {
                    // A new group takes its name, restricted flag and type from the first tag that
                    // reaches it. If that channel is skipped, no group is stored, and the next
                    // channel with this tag tries again.
                    Group tagGroup = new Group();
                    tagGroup.name = tag.getName().getInit();
                    tagGroup.restrictedAccess = tag.isRestrictedAccess();
                    if (!tagGroup.restrictedAccess && channel.getLevel() >= 18
                            || PlayerConfig.logEnabled && tag.getType() == 104) {
                        continue;
                    }
                    tagGroup.type = tag.getType();
                    tagGroup.channnels = new ArrayList();
                    tagGroup.channnels.add(channel);
                    groupsByType.put(tag.getId(), tagGroup);
                }
                // Runs only for tags that were not skipped, so a favorite joins this group only
                // through such a tag. The indexOf check stops it being added once per tag.
                if (favoriteIds.contains("" + channel.getChid()) && ((Group) groupsByType.get(-5)).channnels.indexOf(channel) < 0) {
                    ((Group) groupsByType.get(-5)).channnels.add(channel);
                }
            }
            // Channels at level 18 or more stay out of the all and playback groups, whatever their
            // tags.
            if (channel.getLevel() < 18) {
                ((Group) groupsByType.get(-3)).channnels.add(channel);
                if (channel.isHasPlayBack() && PlayerConfig.playbackGroupEnabled) {
                    ((Group) groupsByType.get(-4)).channnels.add(channel);
                }
            }
        }
        // Unless keepEmptyFavorites is set, an empty favorites group is dropped.
        if (!PlayerConfig.keepEmptyFavorites) {
            if (groupsByType.get(-5) != null && ((Group) groupsByType.get(-5)).channnels != null) {
                if (((Group) groupsByType.get(-5)).channnels.size() == 0) {
                    groupsByType.remove(-5);
                }
            }
        }
        Log.i(TAG,StringDecoder.decode("","") + groupsByType.size());
    }
}
