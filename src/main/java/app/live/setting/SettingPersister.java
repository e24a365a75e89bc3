package app.live.setting;

import i9.p_2;

import org.bitspark.android.utils.AppUtils;

import strings.StringDecoder;
import t9.s_2;

public final class SettingPersister extends c9.i_2 implements p_2 {
    public final LiveSettingsController controller;
    public final String positionLabel;

    public SettingPersister(LiveSettingsController controller, String positionLabel, a9.d continuation) {
        super(continuation);
        this.controller = controller;
        this.positionLabel = positionLabel;
    }

    @Override
    public final a9.d create(Object obj, a9.d continuation) {
        return new SettingPersister(controller, positionLabel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SettingPersister task = (SettingPersister) create((s_2) obj, (a9.d) obj2);
        w8.l_2 unit = w8.l_2.a;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        n5.d.E(obj);
        String key = StringDecoder.decode("", "");
        LiveSettingsController liveSettingsController = this.controller;
        AppUtils.putInt(liveSettingsController.spark.viewModel.subtitlePosition, key);
        liveSettingsController.spark.viewModel.subtitlePositionLabel.h(positionLabel);
        return w8.l_2.a;
    }
}
