package app.player;

/** The entries of the video player's menu row: audio, episodes, subtitles, settings, speed. */
public enum MenuType {
    a, b, c, d_2, e
}
