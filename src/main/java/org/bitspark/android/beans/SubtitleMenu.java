package org.bitspark.android.beans;

/** A subtitle or audio track of the player: its label, language and place in the mapped track info. */
public class SubtitleMenu extends Menu {
    private final String language;
    private final int rendererIndex;
    private final int groupIndex;
    private final int trackIndex;

    public SubtitleMenu(String name, String language, int rendererIndex, int groupIndex, int trackIndex, boolean selected) {
        super(name, selected);
        this.language = language;
        this.rendererIndex = rendererIndex;
        this.groupIndex = groupIndex;
        this.trackIndex = trackIndex;
    }

    public String getLanguage() { return language; }
    public int getRendererIndex() { return rendererIndex; }
    public int getGroupIndex() { return groupIndex; }
    public int getTrackIndex() { return trackIndex; }
}
