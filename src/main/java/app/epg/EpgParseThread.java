/*
 * Background thread that turns a downloaded EPG file into per-day program maps in the cache. run
 * parses the file with EpgUtils.parseEpgFile. It then sorts each channel's programs and groups
 * them into a HashMap from day start to list of programs. Each map is stored under a prefix plus
 * the channel id. Message 301 is posted only after every channel has been processed without an
 * exception.
 */
package app.epg;

import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.utils.AppUtils;
import app.player.PlayerConfig;
import strings.StringDecoder;

public final class EpgParseThread extends Thread {
    public final EpgUtils epgUtils;
    public final File epgFile;

    public EpgParseThread(EpgUtils instance, File file) {
        super();
        epgUtils = instance;
        epgFile = file;
    }

    @Override
    public final void run() {
        long total = Runtime.getRuntime().totalMemory();
        Log.i(StringDecoder.decode("",""),StringDecoder.decode("","") + total + StringDecoder.decode("","") + ((int)total));
        // The start of the day after now is computed with the server time offset and 86400000 ms;
        // it is only logged.
        long nextDay = AppUtils.dayStart(new Date().getTime() + AppUtils.timeOffset + 86400000L);
        Log.i(StringDecoder.decode("",""),StringDecoder.decode("","") + epgUtils.displayFormat.format(Long.valueOf(nextDay)));
        try {
            long startTime = new Date().getTime();
            ArrayList epgList = EpgUtils.parseEpgFile(epgFile);
            for (int i = 0; i < epgList.size(); ++i) {
                HashMap timeGroupedEpg = new HashMap();
                List currentGroup = new ArrayList();
                List epgItems = ((EpgBeans)epgList.get(i)).getEpg();
                // Grouping compares each item only with the previous item's day, so this sort must
                // keep each day's programs together. Otherwise a later run of the same day
                // replaces the earlier list.
                Collections.sort(epgItems, new EpgComparator());
                long currentTime = 0L;
                for (int j = 0; j < epgItems.size(); ++j) {
                    long itemTime = AppUtils.dayStart(((EpgBeans.EpgBean)epgItems.get(j)).getTime());
                    // A currentTime of 0 means no day is open yet. For example, starts at 23:00 on
                    // day 1 and then 01:00 and 02:00 on day 2 give {day1:[a], day2:[b,c]}.
                    if (currentTime != itemTime) {
                        if (currentTime != 0L) {
                            timeGroupedEpg.put(currentTime, currentGroup);
                            currentGroup = new ArrayList();
                        }
                        currentGroup.add((EpgBeans.EpgBean)epgItems.get(j));
                        currentTime = itemTime;
                    } else {
                        currentGroup.add((EpgBeans.EpgBean)epgItems.get(j));
                    }
                }
                if (currentGroup.size() > 0) {
                    timeGroupedEpg.put(currentTime, currentGroup);
                }
                // Channels with no programs leave their existing cache entry untouched.
                if (timeGroupedEpg.size() > 0) {
                    Spark.cacheManager.remove(StringDecoder.decode("","") + ((EpgBeans)epgList.get(i)).getId());
                    // The configured age is divided by 1000, so 86400000 becomes 86400.
                    Spark.cacheManager.put(StringDecoder.decode("","") + ((EpgBeans)epgList.get(i)).getId(), timeGroupedEpg, PlayerConfig.cacheMaxAgeMs / 1000);
                }
            }
            Spark.handler.sendEmptyMessage(301);
            Log.i(StringDecoder.decode("",""),StringDecoder.decode("","") + (new Date().getTime() - startTime));
        } catch (Exception e) {
            Log.i(StringDecoder.decode("",""),StringDecoder.decode("",""));
            e.printStackTrace();
        }
    }
}
