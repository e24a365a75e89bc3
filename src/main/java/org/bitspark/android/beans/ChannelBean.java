/*
 * Holds one channel from the channel list in private fields with plain getters and setters, and
 * picks out the sources of a season. The channel and each nested type implement Serializable, so
 * the whole object, with its name, tags, sources and logo, can go through Java serialization as
 * long as the lists it holds are serializable too. getSeasonSources is the only method that does
 * more than store or return a field.
 */
package org.bitspark.android.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A channel of the channel list: its tags, play sources and logo. */
public class ChannelBean implements Serializable {
    private int chid;
    private int sid;
    private int level;
    private int epgSameAs;
    private boolean hasPlayBack;
    private NameBean name;
    private List<TagsBean> tags;
    private List<SourcesBean> sources;
    private LogoBean logo;
    private float rating;

    public int getChid() { return chid; }
    public void setChid(int chid) { this.chid = chid; }
    public int getSid() { return sid; }
    public void setSid(int sid) { this.sid = sid; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public int getEpgSameAs() { return epgSameAs; }
    public void setEpgSameAs(int epgSameAs) { this.epgSameAs = epgSameAs; }
    public boolean isHasPlayBack() { return hasPlayBack; }
    public void setHasPlayBack(boolean hasPlayBack) { this.hasPlayBack = hasPlayBack; }
    public NameBean getName() { return name; }
    public void setName(NameBean name) { this.name = name; }
    public List<TagsBean> getTags() { return tags; }
    public void setTags(List<TagsBean> tags) { this.tags = tags; }
    public List<SourcesBean> getSources() { return sources; }
    public void setSources(List<SourcesBean> sources) { this.sources = sources; }
    public LogoBean getLogo() { return logo; }
    public void setLogo(LogoBean logo) { this.logo = logo; }
    public float getRating() { return rating; }
    public void setRating(float rating) { this.rating = rating; }

    /** The sources of one season. */
    public List<SourcesBean> getSeasonSources(int season) {
        // A new list is built on each call, so adding to or removing from the result leaves
        // sources unchanged, and with no match the result comes back empty.
        List<SourcesBean> list = new ArrayList<>();
        // sources must be set before this is called, since iterating a null list throws
        // NullPointerException; the loop keeps their order, so sources with seasons 1, 1, 2 asked
        // for season 1 give the first two.
        for (SourcesBean source : sources) {
            // A source whose season was never set holds 0, so asking for season 0 returns those
            // sources.
            if (source.getSeason() == season) {
                list.add(source);
            }
        }
        return list;
    }

    /** A name; {@code init} is its text. */
    public static class NameBean implements Serializable {
        private String init;

        public String getInit() { return init; }
        public void setInit(String init) { this.init = init; }
    }

    /**
     * A tag the channel carries, named by a NameBean just like the channel itself.
     */
    public static class TagsBean implements Serializable {
        private int id;
        private int type;
        private int order;
        private NameBean name;
        private boolean restrictedAccess;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public int getOrder() { return order; }
        public void setOrder(int order) { this.order = order; }
        public NameBean getName() { return name; }
        public void setName(NameBean name) { this.name = name; }
        public boolean isRestrictedAccess() { return restrictedAccess; }
        public void setRestrictedAccess(boolean restrictedAccess) { this.restrictedAccess = restrictedAccess; }
    }

    /**
     * One source of the channel; season is the field the channel itself reads, in
     * getSeasonSources.
     */
    public static class SourcesBean implements Serializable {
        private int id;
        private int season;
        private String address;
        private String subTitle;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public int getSeason() { return season; }
        public void setSeason(int season) { this.season = season; }
        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        public String getSubTitle() { return subTitle; }
        public void setSubTitle(String subTitle) { this.subTitle = subTitle; }
    }

    /**
     * The picture sits one level down, as getLogo().getImage().getBig() or getSmall(); a null logo
     * or image throws on the next call in that chain.
     */
    public static class LogoBean implements Serializable {
        private ImageBean image;

        public ImageBean getImage() { return image; }
        public void setImage(ImageBean image) { this.image = image; }

        public static class ImageBean implements Serializable {
            private String big;
            private String small;

            public String getBig() { return big; }
            public void setBig(String big) { this.big = big; }
            public String getSmall() { return small; }
            public void setSmall(String small) { this.small = small; }
        }
    }
}
