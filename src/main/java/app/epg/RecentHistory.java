/*
 * Keeps the last-channel, play-history and recent-channel queues in static fields that are
 * persisted in the cache. Constructing an instance loads all three queues, so the static lookups
 * return null until that has happened. Readers reverse the queue order, and updateRecentChannel
 * writes the recent-channel queue back to the cache after each change.
 */
package app.epg;

import com.tencent.mars.xlog.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.HistoryBean;
import org.bitspark.android.utils.LimitQueue;
import strings.StringDecoder;

/**
 * 播放历史和最近频道管理
 */
public final class RecentHistory {

    /** 日志标签 */
    public static final String TAG = StringDecoder.decode("","");
    public static final String LAST_CHANNELS_KEY = StringDecoder.decode("","");
    public static final String PLAY_HISTORY_KEY = StringDecoder.decode("","");
    /** 最近频道存储键 */
    public static final String RECENT_CHANNELS_KEY = StringDecoder.decode("","");

    public static LimitQueue lastChannels;
    /** 播放历史队列 */
    public static LimitQueue playHistory;
    /** 最近频道队列 */
    public static LimitQueue recentChannels;

    /**
     * 从缓存加载历史记录
     */
    public RecentHistory(){
        // Each queue is taken from the cache if present; otherwise a new LimitQueue is built with
        // argument 20, 50 or 100.
        Object lastChannelsCache = Spark.cacheManager.get(StringDecoder.decode("",""));
        if ( lastChannelsCache != null ) {
            lastChannels = (LimitQueue) lastChannelsCache;
        } else {
            lastChannels = new LimitQueue(20);
        }
        Object playHistoryCache = Spark.cacheManager.get(StringDecoder.decode("",""));
        if ( playHistoryCache != null ) {
            playHistory = (LimitQueue) playHistoryCache;
        } else {
            playHistory = new LimitQueue(50);
        }
        Object recentChannelsCache = Spark.cacheManager.get(StringDecoder.decode("",""));
        if ( recentChannelsCache != null ) {
            recentChannels = (LimitQueue) recentChannelsCache;
        } else {
            recentChannels = new LimitQueue(100);
        }
    }

    /**
     * Searches from the end of the queue, so the last matching entry in queue order wins. The
     * match needs both chid and subId to equal the arguments.
     */
    public static HistoryBean findHistory(int chId, String lane){
        StringDecoder.decode("","");
        if ( playHistory == null) return null;
        List<HistoryBean> history = toReversedList(playHistory.toArray());
        Iterator i = history.iterator();
        while (i.hasNext()) {
            HistoryBean h = (HistoryBean) i.next();
            if ( h.chid == chId && h.subId.equals(lane) ){
                Log.i(TAG,StringDecoder.decode("","")+h.lastPosition);
                return h;
            }
        }
        return null;
    }

    /**
     * Arrays.asList is backed by the array, so the reverse happens in place. The result is
     * fixed-size, and add or remove on it throws.
     */
    public static List toReversedList(Object[] array) {
        List list = Arrays.asList(array);
        Collections.reverse(list);
        return list;
    }

    public final synchronized List getRecentChannels(){
        List recentChannelList = toReversedList(recentChannels.toArray());
        return recentChannelList;
    }


    /**
     * Replaces every entry whose chid matches with the given channel object. A channel not already
     * in the queue is not added.
     */
    public final synchronized void updateRecentChannel(ChannelBean channel){
        int index = 0;
        Iterator i = recentChannels.iterator();
        while (i.hasNext()) {
            ChannelBean ch = (ChannelBean) i.next();
            if ( ch.getChid() == channel.getChid()){
                recentChannels.set(index, channel);
            }
            index++;
        }
        // The old entry is removed before the put so the cache holds the updated queue.
        Spark.cacheManager.remove(RECENT_CHANNELS_KEY);
        Spark.cacheManager.put(RECENT_CHANNELS_KEY, recentChannels,315360000);
    }
}
