/*
 * Wires a Spark activity's settings button to the live settings menu, which is built lazily from a
 * MenuFactory tied to this controller, and keeps a mode-0 SettingsSelector bound to this
 * controller for opening sections.
 */
package app.live.setting;

import checks.NullChecks;
import lazy.LazyValue;

import org.bitspark.android.Spark;

import strings.StringDecoder;

public final class LiveSettingsController {
    public final Spark spark;
    public final LazyValue menuLazy;
    public final SettingsSelector settingsSelector;

    public LiveSettingsController(Spark spark) {
        NullChecks.checkParameter(spark, StringDecoder.decode("", ""));
        this.spark = spark;
        MenuFactory menuFactory = new MenuFactory(0, this);
        this.menuLazy = new LazyValue(menuFactory);
        this.settingsSelector = new SettingsSelector(0, this);
        spark.settingsButton.setOnClickListener(new SettingsButtonListener(1, this));
    }

    /**
     * Reads the holder from menuLazy, so the first call may construct the menu through the
     * factory.
     */
    public final LiveSettingHolder getMenu() {
        return (LiveSettingHolder) this.menuLazy.getValue();
    }
}
