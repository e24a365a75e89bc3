/*
 * Handles a choice from the live settings menu in one of three ways picked by mode: mode 0 turns a
 * subtitle position title into a stored position, mode 1 applies a display mode to the player
 * view, and any other mode forwards a section title to a SettingsSelector. Owner and target are
 * cast differently per mode, so each construction must pair the mode with matching objects. Only
 * the first two modes dismiss the menu afterwards.
 */
package app.live.setting;

import android.content.Context;

import androidx.media3.ui.AspectRatioFrameLayout;

import com.uplay.android.babu.R;

import java.util.Objects;

import checks.NullChecks;
import functions.Callback;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.Menu;

import strings.StringDecoder;

public final class MenuCallback implements Callback {
    /**
     * Chooses the branch in invoke; the two-argument constructor fixes it at 1.
     */
    public final int mode;
    /**
     * A Spark in modes 0 and 1, a LiveSettingHolder otherwise.
     */
    public final Object owner;
    /**
     * A LiveSettingsController in modes 0 and 1, a SettingsSelector otherwise.
     */
    public final Object target;

    public MenuCallback(Object owner, int mode, Object target) {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0:
                {
                    String title = (String) obj;
                    NullChecks.checkParameter(title, StringDecoder.decode("", ""));
                    Spark spark = (Spark) this.owner;
                    // Only an exact match with the localized Top string gives 0; any other title,
                    // such as Bottom, gives 1.
                    int position = !title.equals(spark.getString(R.string.Top)) ? 1 : 0;
                    LiveSettingsController liveSettingsController = (LiveSettingsController) this.target;
                    liveSettingsController.spark.playbackState.subtitlePosition = position;
                    // The position is written to playback state first, then a task carrying the
                    // controller and title is posted to the activity handler instead of running
                    // inline, and the menu closes.
                    spark.handler.post(new SettingPersistTask(liveSettingsController, 16, title));
                    liveSettingsController.getMenu().dismiss();
                    return Callback.UNIT;
                }
            case 1:
                {
                    Menu menu = (Menu) obj;
                    NullChecks.checkParameter(menu, StringDecoder.decode("", ""));
                    LiveSettingsController liveSettingsController = (LiveSettingsController) this.target;
                    int resizeMode = liveSettingsController.spark.playerView.getResizeMode();
                    boolean original = Objects.equals(menu.getName(), ((Spark) this.owner).getResources().getString(R.string.original));
                    Spark spark = liveSettingsController.spark;
                    if (original) {
                        // The original label maps to fixed-height fitting and every other name to
                        // fixed-width; setResizeMode is called only when the mode actually
                        // changes.
                        if (AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT != resizeMode) {
                            spark.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
                        }
                    } else if (AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH != resizeMode) {
                        spark.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                    }
                    liveSettingsController.getMenu().dismiss();
                    return Callback.UNIT;
                }
            default:
                {
                    String title = (String) obj;
                    NullChecks.checkParameter(title, StringDecoder.decode("", ""));
                    Context context = ((LiveSettingHolder) this.owner).activity;
                    // All three recognised titles reach the same selector call, which then tells
                    // them apart; an unrecognised title does nothing, and unlike the other modes
                    // the menu stays open.
                    boolean isSource = title.equals(context.getString(R.string.Source));
                    SettingsSelector settingsSelector = (SettingsSelector) this.target;
                    if (isSource) {
                        settingsSelector.invoke(title);
                    } else if (title.equals(context.getString(R.string.Subtitles_Language))) {
                        settingsSelector.invoke(title);
                    } else if (title.equals(context.getString(R.string.Display_mode))) {
                        settingsSelector.invoke(title);
                    }
                    return Callback.UNIT;
                }
        }
    }

    /**
     * Fixes mode 1 for display mode choices, with the controller as target and the activity as
     * owner.
     */
    public MenuCallback(LiveSettingsController controller, Spark spark) {
        this.mode = 1;
        this.target = controller;
        this.owner = spark;
    }
}
