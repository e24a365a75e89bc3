package app.live.setting;

import java.util.ArrayList;

import org.bitspark.android.beans.Menu;
import org.bitspark.android.beans.SettingBean;
import org.bitspark.android.beans.Source;
import org.bitspark.android.beans.SubtitleMenu;

import strings.StringDecoder;

public final class SettingsDispatcher implements i9.l_2 {
    public final int mode;
    public final LiveSettingDialog dialog;

    public SettingsDispatcher(LiveSettingDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0:
                {
                    Menu menu = (Menu) obj;
                    j9.i_2.f(menu, StringDecoder.decode("", ""));
                    LiveSettingDialog liveSettingDialog = this.dialog;
                    ArrayList screenModes = liveSettingDialog.screenModes;
                    for (Menu menu2 : (ArrayList<Menu>) screenModes) {
                        menu2.setSelected(j9.i_2.a(menu.getName(), menu2.getName()));
                    }
                    com.bumptech.glide.c_2.E(liveSettingDialog.menuBridge, screenModes);
                    MenuCallback menuCallback = liveSettingDialog.secondRow;
                    if (menuCallback != null) {
                        menuCallback.invoke(menu);
                    }
                    return w8.l_2.a;
                }
            case 1:
                {
                    Source source = (Source) obj;
                    j9.i_2.f(source, StringDecoder.decode("", ""));
                    SelectionHandler selectionHandler = this.dialog.firstPanel;
                    if (selectionHandler != null) {
                        selectionHandler.invoke(source);
                    }
                    return w8.l_2.a;
                }
            case 2:
                {
                    SettingBean settingBean = (SettingBean) obj;
                    j9.i_2.f(settingBean, StringDecoder.decode("", ""));
                    MenuCallback menuCallback = this.dialog.rootHolder;
                    if (menuCallback != null) {
                        menuCallback.invoke(settingBean.getName());
                    }
                    return w8.l_2.a;
                }
            case 3:
                {
                    SubtitleMenu language = (SubtitleMenu) obj;
                    j9.i_2.f(language, StringDecoder.decode("", ""));
                    SelectionHandler selectionHandler = this.dialog.secondPanel;
                    if (selectionHandler != null) {
                        selectionHandler.invoke(language);
                    }
                    return w8.l_2.a;
                }
            default:
                {
                    Menu position = (Menu) obj;
                    j9.i_2.f(position, StringDecoder.decode("", ""));
                    MenuCallback menuCallback = this.dialog.firstRow;
                    if (menuCallback != null) {
                        menuCallback.invoke(position.getName());
                    }
                    return w8.l_2.a;
                }
        }
    }
}
