package app.live.setting;

import android.view.View;

import i9.q_2;

import org.bitspark.android.beans.SettingBean;

import strings.StringDecoder;

public final class IndexUpdater implements q_2 {
    public final LiveSettingDialog dialog;

    public IndexUpdater(LiveSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemSelected(Object obj, Object obj2, Object obj3) {
        View view = (View) obj;
        Boolean selected = (Boolean) obj2;
        SettingBean settingBean = (SettingBean) obj3;
        j9.i_2.f(view, StringDecoder.decode("", ""));
        j9.i_2.f(settingBean, StringDecoder.decode("", ""));
        LiveSettingDialog liveSettingDialog = this.dialog;
        int indexOf = liveSettingDialog.items.indexOf(settingBean);
        liveSettingDialog.gridOffset = indexOf < 0 ? 0 : indexOf;
    }
}
