package cache;

/** Writes a text into the cache off the main thread. */
public final class CacheWriteTask extends Thread {
    public final CacheManager cacheManager;
    public final String key;
    public final String content;

    public CacheWriteTask(CacheManager cacheManager, String key, String content) {
        this.cacheManager = cacheManager;
        this.key = key;
        this.content = content;
    }

    @Override
    public void run() {
        cacheManager.putText(key, content);
    }
}
