/*
 * Routes a click on an item in one of the live settings lists to the callback the dialog currently
 * holds for that list, chosen by mode: 0 display modes, 1 sources, 2 settings, 3 subtitle
 * languages, and anything else subtitle positions. The dialog field is read at click time, so a
 * handler installed after the dispatcher still receives clicks. A null handler makes the click a
 * no-op.
 */
package app.live.setting;

import java.util.ArrayList;
import java.util.Objects;

import checks.NullChecks;
import functions.Callback;

import org.bitspark.android.beans.Menu;
import org.bitspark.android.beans.SettingBean;
import org.bitspark.android.beans.Source;
import org.bitspark.android.beans.SubtitleMenu;

import strings.StringDecoder;

public final class SettingsDispatcher implements Callback {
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
                    NullChecks.checkParameter(menu, StringDecoder.decode("", ""));
                    LiveSettingDialog liveSettingDialog = this.dialog;
                    // Selection marks are updated and the list refreshed before the callback runs,
                    // so the list shows the new choice even when no callback is set; every mode
                    // whose name equals the clicked name ends up selected.
                    ArrayList screenModes = liveSettingDialog.screenModes;
                    for (Menu menu2 : (ArrayList<Menu>) screenModes) {
                        menu2.setSelected(Objects.equals(menu.getName(), menu2.getName()));
                    }
                    GridUtils.replaceItems(liveSettingDialog.menuBridge, screenModes);
                    MenuCallback menuCallback = liveSettingDialog.displayModeCallback;
                    if (menuCallback != null) {
                        menuCallback.invoke(menu);
                    }
                    return Callback.UNIT;
                }
            case 1:
                {
                    Source source = (Source) obj;
                    NullChecks.checkParameter(source, StringDecoder.decode("", ""));
                    // Source and language clicks pass the bean itself, which SelectionHandler
                    // looks up in its list or compares by language.
                    SelectionHandler selectionHandler = this.dialog.sourceHandler;
                    if (selectionHandler != null) {
                        selectionHandler.invoke(source);
                    }
                    return Callback.UNIT;
                }
            case 2:
                {
                    SettingBean settingBean = (SettingBean) obj;
                    NullChecks.checkParameter(settingBean, StringDecoder.decode("", ""));
                    MenuCallback menuCallback = this.dialog.settingCallback;
                    if (menuCallback != null) {
                        // Only the name is passed, since MenuCallback's section routing compares
                        // titles.
                        menuCallback.invoke(settingBean.getName());
                    }
                    return Callback.UNIT;
                }
            case 3:
                {
                    SubtitleMenu language = (SubtitleMenu) obj;
                    NullChecks.checkParameter(language, StringDecoder.decode("", ""));
                    SelectionHandler selectionHandler = this.dialog.languageHandler;
                    if (selectionHandler != null) {
                        selectionHandler.invoke(language);
                    }
                    return Callback.UNIT;
                }
            default:
                {
                    Menu position = (Menu) obj;
                    NullChecks.checkParameter(position, StringDecoder.decode("", ""));
                    MenuCallback menuCallback = this.dialog.positionCallback;
                    if (menuCallback != null) {
                        // Position menus are reduced to their names, which MenuCallback mode 0
                        // compares with the Top string.
                        menuCallback.invoke(position.getName());
                    }
                    return Callback.UNIT;
                }
        }
    }
}
