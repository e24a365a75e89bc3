package app.live.setting;

import org.bitspark.android.Spark;

import strings.StringDecoder;

public final class LiveSettingsController {
    public final Spark spark;
    public final w8.i_2 menuLazy;
    public final SettingsSelector settingsSelector;

    public LiveSettingsController(Spark spark) {
        j9.i_2.f(spark, StringDecoder.decode("", ""));
        this.spark = spark;
        MenuFactory menuFactory = new MenuFactory(0, this);
        this.menuLazy = new w8.i_2(menuFactory);
        this.settingsSelector = new SettingsSelector(0, this);
        spark.settingsButton.setOnClickListener(new androidx.mediarouter.app.b_2(1, this));
    }

    public final LiveSettingHolder getMenu() {
        return (LiveSettingHolder) this.menuLazy.getValue();
    }
}
