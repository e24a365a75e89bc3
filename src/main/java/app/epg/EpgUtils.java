/*
 * Parses EPG JSON and answers lookups on the cached day maps. parseEpgFile streams the file into
 * EpgBeans, one per channel. EpgParseThread later stores these as maps from day start to program
 * lists. getEpgMap reads such a map from the cache under epgKeyPrefix plus a channel id. findEpg
 * and getCurrentPrograms search that map. getEpgChannelId picks which id to look under.
 */
package app.epg;

import com.alibaba.fastjson.JSONReader;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.utils.AppUtils;
import app.player.ListUtils;
import strings.StringDecoder;

public final class EpgUtils {

    public static final String TAG = StringDecoder.decode("","");
    public static final String epgKeyPrefix = StringDecoder.decode("","");
    public static final SimpleDateFormat simpleDateFormat;
    public SimpleDateFormat displayFormat;

    static {
        StringDecoder.decode("","");
        simpleDateFormat = new SimpleDateFormat(StringDecoder.decode("",""), Locale.getDefault());
    }

    /**
     * Returns null when nothing is cached for this id, and callers treat that as no EPG.
     */
    public static HashMap getEpgMap(int channelId) {
        Object epg = Spark.cacheManager.get(epgKeyPrefix+channelId);
        if (epg == null) {
            return null;
        } else {
            return (HashMap)epg;
        }
    }

    /**
     * Scans every day list in map order and returns the first program whose id equals epgId, or
     * null.
     */
    public static EpgBeans.EpgBean findEpg(int channelId, String epgId) {
        HashMap epgMap = getEpgMap(channelId);
        if (epgMap == null) return null;
        Iterator it = epgMap.entrySet().iterator();
        while (it.hasNext()) {
            for (EpgBeans.EpgBean epg : (List<EpgBeans.EpgBean>) ((Map.Entry) it.next()).getValue()) {
                if (epg.getId().equals(epgId)) {
                    return epg;
                }
            }
        }
        return null;
    }

    /**
     * Returns the program running now (server-offset time) and the one after it, or null when the
     * map or the program is missing.
     */
    public static ArrayList getCurrentPrograms(int channelId) {
        HashMap epgMap = getEpgMap(channelId);
        if ( epgMap == null ) return null;
        long now = new Date().getTime()+AppUtils.timeOffset;
        long pastTime = 0L;
        long currentTime = 0L;
        long futureTime = 0L;
        ArrayList times = new ArrayList(epgMap.keySet());
        Collections.sort(times);
        // Keys are sorted ascending. The first key after now, at index 1 or more, sets pastTime to
        // the key before it, currentTime to that key and futureTime to two keys back. For example,
        // with keys [D1,D2,D3] and now in D2, pastTime=D2, currentTime=D3 and futureTime=D1.
        for ( int i = 0; i < times.size(); i++) {
            if ((long)times.get(i)>now ) {
                if (i-1>=0) {
                    pastTime = (long)times.get(i-1);
                    currentTime = (long)times.get(i);
                    if (i-2>=0) {
                        futureTime = (long)times.get(i-2);
                    }
                    break;
                }
            }
        }
        // When no later key exists, the last day is used if it started less than 86400000 ms ago,
        // with the key before it as futureTime. currentTime stays 0 here.
        if (pastTime == 0 && times.size() >= 1){
            Long lastday  = (Long)ListUtils.fromEnd(1,times);
            if(lastday+86400000L>now){
                if (times.size() >= 2)
                futureTime = (Long)ListUtils.fromEnd(2,times);
                pastTime = lastday;
            }
        }
        // The program is looked for first in pastTime's day. Its successor is the next entry, or
        // the first entry of currentTime's day.
        List currentChunk = (List) epgMap.get(pastTime);
        if (currentChunk==null) return null;
        ArrayList foundList = new ArrayList();
        for ( int j = 0; j < currentChunk.size(); j++) {
            if ( ((EpgBeans.EpgBean)currentChunk.get(j)).getTime()<=now && now<=((EpgBeans.EpgBean)currentChunk.get(j)).getEndTime() ) {
                foundList.add((EpgBeans.EpgBean) currentChunk.get(j));
                if (j + 1 < currentChunk.size()){
                    foundList.add((EpgBeans.EpgBean) currentChunk.get(j+1));
                }else{
                    List nextChunkList = (List) epgMap.get(currentTime);
                    if(epgMap.get(currentTime)!=null&&!nextChunkList.isEmpty())foundList.add((EpgBeans.EpgBean) nextChunkList.get(0));
                }
                return foundList;
            }
        }
        // Next, futureTime's day is searched, which finds a program running now that started on
        // the earlier day. Its successor then comes from pastTime's day.
        currentChunk = (List) epgMap.get(futureTime);
        if (currentChunk==null) return null;
        for ( int j = 0; j < currentChunk.size(); j++) {
            if ( ((EpgBeans.EpgBean)currentChunk.get(j)).getTime() <= now && now <= ((EpgBeans.EpgBean)currentChunk.get(j)).getEndTime() ) {
                foundList.add((EpgBeans.EpgBean) currentChunk.get(j));
                if (j + 1 < currentChunk.size()){
                    foundList.add((EpgBeans.EpgBean) currentChunk.get(j+1));
                }else{
                    List nextChunkList = (List) epgMap.get(pastTime);
                    if(!nextChunkList.isEmpty())foundList.add((EpgBeans.EpgBean) nextChunkList.get(0));
                }
                return foundList;
            }
        }
        return null;
    }

    /**
     * Channels that share another channel's EPG have a positive epgSameAs, and that id is used
     * instead of chid.
     */
    public static int getEpgChannelId(ChannelBean channel) {
        if ( channel.getEpgSameAs() > 0 ) {
            return channel.getEpgSameAs();
        } else {
            return channel.getChid();
        }
    }

    /**
     * Streams the file with fastjson's JSONReader rather than loading it whole. It expects a
     * top-level array of channel objects, one of whose keys holds an array of program objects.
     */
    public static ArrayList parseEpgFile(File file) {
        FileReader fr = null;
        JSONReader jsonReader = null;
        try {
            fr = new FileReader(file);
            jsonReader = new JSONReader(fr);


            jsonReader.startArray();
            ArrayList epgList = new ArrayList();
            while (jsonReader.hasNext()) {
                jsonReader.startObject();
                EpgBeans epg = new EpgBeans();
                while (jsonReader.hasNext()) {
                    String key = jsonReader.readString();
                    if (key.equals(StringDecoder.decode("",""))) {
                        jsonReader.startArray();
                        ArrayList programList = new ArrayList();
                        while (jsonReader.hasNext()) {
                            jsonReader.startObject();
                            EpgBeans.EpgBean epgProgram = new EpgBeans.EpgBean();
                            while (jsonReader.hasNext()) {
                                String field = jsonReader.readString();
                                // A null field value becomes an empty string before any setter or
                                // date parse sees it.
                                String value = "";
                                Object obj = jsonReader.readObject();
                                if (obj != null) value = obj.toString();
                                if (field.equals(StringDecoder.decode("",""))) {
                                    // The end and start times are parsed with the shared static
                                    // formatter after a substring replacement. A value it cannot
                                    // parse throws and aborts the whole file.
                                    long programTime = simpleDateFormat.parse(value.replace(StringDecoder.decode("",""), StringDecoder.decode("",""))).getTime();
                                    epgProgram.setEndTime(programTime);
                                }
                                if (field.equals(StringDecoder.decode("",""))) {
                                    epgProgram.setId(value);
                                }
                                if (field.equals(StringDecoder.decode("",""))) {
                                    epgProgram.setName(value);
                                }
                                if (field.equals(StringDecoder.decode("",""))) {
                                    epgProgram.setPlaybackUrl(value);
                                    continue;
                                }
                                if (field.equals(StringDecoder.decode("",""))) {
                                    long programTime = simpleDateFormat.parse(value.replace(StringDecoder.decode("",""), StringDecoder.decode("",""))).getTime();
                                    epgProgram.setTime(programTime);
                                }
                            }
                            jsonReader.endObject();
                            programList.add(epgProgram);
                        }
                        jsonReader.endArray();
                        epg.setEpg(programList);
                        continue;
                    }
                    if (key.equals(StringDecoder.decode("",""))) {
                        boolean hasPlayBack = Boolean.parseBoolean(jsonReader.readObject().toString());
                        epg.setHasPlayBack(hasPlayBack);
                        continue;
                    }
                    if (key.equals(StringDecoder.decode("",""))) {
                        int id = Integer.parseInt(jsonReader.readObject().toString());
                        epg.setId(id);
                        continue;
                    }
                    // Values of unrecognised keys are read and discarded so the reader stays
                    // positioned on the next key.
                    jsonReader.readObject();
                }
                epgList.add(epg);
                jsonReader.endObject();
            }
            jsonReader.endArray();
            jsonReader.close();
            fr.close();
            return epgList;
        } catch (Throwable thrown) {
            // On any failure both readers are closed, ignoring close errors, and the original
            // throwable is rethrown unchanged.
            try {
                if (jsonReader != null) jsonReader.close();
                if (fr != null) fr.close();
            } catch (IOException ignored) {
            }
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original exception, including a checked one
        // such as ParseException, propagates without being declared. Returning RuntimeException
        // lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
