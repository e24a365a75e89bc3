/*
 * Holds one channel's programmes as parsed data: the outer object keeps the channel id and the
 * programme list, and EpgBean describes one programme. Only EpgBean implements Serializable, so a
 * single programme can be serialized on its own but the outer object cannot.
 */
package org.bitspark.android.beans;

import java.io.Serializable;
import java.util.List;

/** One channel's programmes from the EPG file. */
public class EpgBeans {
    private int id;
    private boolean hasPlayBack;
    private List<EpgBean> epg;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public void setHasPlayBack(boolean hasPlayBack) { this.hasPlayBack = hasPlayBack; }
    public List<EpgBean> getEpg() { return epg; }
    public void setEpg(List<EpgBean> epg) { this.epg = epg; }

    /** A programme: start and end times in milliseconds. */
    public static class EpgBean implements Serializable {
        /**
         * A programme's id is a String, unlike the channel's int id.
         */
        private String id;
        private String name;
        private String playbackUrl;
        private long time;
        /**
         * endTime minus time gives the length, e.g. 3600000 for an hour-long programme.
         */
        private long endTime;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getPlaybackUrl() { return playbackUrl; }
        public void setPlaybackUrl(String playbackUrl) { this.playbackUrl = playbackUrl; }
        public long getTime() { return time; }
        public void setTime(long time) { this.time = time; }
        public long getEndTime() { return endTime; }
        public void setEndTime(long endTime) { this.endTime = endTime; }
    }
}
