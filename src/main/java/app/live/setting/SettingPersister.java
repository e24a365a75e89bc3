/*
 * Saves the current subtitle position and publishes its label, as a Runnable that can be handed to
 * a thread or handler.
 */
package app.live.setting;

import org.bitspark.android.utils.AppUtils;

import strings.StringDecoder;

public final class SettingPersister implements Runnable {
    public final LiveSettingsController controller;
    public final String positionLabel;

    public SettingPersister(LiveSettingsController controller, String positionLabel) {
        this.controller = controller;
        this.positionLabel = positionLabel;
    }

    @Override
    public final void run() {
        String key = StringDecoder.decode("", "");
        LiveSettingsController liveSettingsController = this.controller;
        // Writes the numeric position from playback state under the decoded key, then posts the
        // label given at construction so observers of subtitlePositionLabel get the new text.
        AppUtils.putInt(liveSettingsController.spark.playbackState.subtitlePosition, key);
        liveSettingsController.spark.playbackState.subtitlePositionLabel.postValue(positionLabel);
    }
}
