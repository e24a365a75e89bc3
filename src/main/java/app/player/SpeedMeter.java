/*
 * Adds every byte count a media data source reports into totalBytes; the other transfer callbacks
 * do nothing. Taking totalBytes at two moments and dividing the difference by the time between
 * them gives a speed. lastBytes and lastTime are not touched here.
 */
package app.player;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;

/** Counts the bytes the player loads, for its download speed. */
public final class SpeedMeter implements TransferListener {
    public volatile long totalBytes;
    public long lastBytes;
    public long lastTime;

    @Override
    public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
    }

    @Override
    public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
    }

    /**
     * Bytes count whether or not the source is a network one, since isNetwork is never checked.
     */
    @Override
    public void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
        totalBytes += bytesTransferred;
    }

    @Override
    public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
    }
}
