package cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A disk cache: objects kept with an expiry, and text written by CacheWriteTask, one file a key.
 * It answers null for what it cannot read as an object of its own.
 */
public final class CacheManager {

    /** Where the cache keeps its files. */
    public static final class Storage {
        public final File folder;

        Storage(File folder) {
            this.folder = folder;
            folder.mkdirs();
        }

        public File getFile(String key) {
            return new File(folder, "c" + Integer.toHexString(key.hashCode()));
        }
    }

    public final Storage storage;

    public CacheManager(File folder) {
        storage = new Storage(folder);
    }

    /** Keeps the object for the given number of seconds. */
    public synchronized void put(String key, Object value, int seconds) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(storage.getFile(key)))) {
            out.writeLong(System.currentTimeMillis() + seconds * 1000L);
            out.writeObject((Serializable) value);
        } catch (IOException | ClassCastException e) {
            e.printStackTrace();
        }
    }

    /** The object kept under the key, or null when there is none, it has expired or it is not an object. */
    public synchronized Object get(String key) {
        File file = storage.getFile(key);
        if (!file.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            if (in.readLong() < System.currentTimeMillis()) {
                file.delete();
                return null;
            }
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    /** Writes text as it is. */
    public synchronized void putText(String key, String text) {
        try (FileOutputStream out = new FileOutputStream(storage.getFile(key))) {
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void remove(String key) {
        storage.getFile(key).delete();
    }
}
