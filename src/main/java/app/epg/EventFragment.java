package app.epg;

/** The service addresses, in the order of AuthManager.getUrl's cases. */
public enum EventFragment {
    AUTH,
    DEVICE,
    BACKUP_AUTH,
    BRANDS,
    CHANNELS,
    VOD,
    EPG,
    UPDATE,
    MESSAGES,
    VOD_TAGS,
    EVENT,
    eventUrl,
    REFRESH,
    WSGUARD
}
