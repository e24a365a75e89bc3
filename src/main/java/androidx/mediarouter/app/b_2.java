package androidx.mediarouter.app;

import android.view.View;

import app.live.setting.LiveSettingDialog;
import app.live.setting.LiveSettingHolder;
import app.live.setting.LiveSettingsController;
import app.live.setting.MenuCallback;

/** Click listeners by mode: 1, the live settings button opens the settings dialog on its main panel. */
public final class b_2 implements View.OnClickListener {
    private final int mode;
    private final Object owner;

    public b_2(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 1:
                LiveSettingsController controller = (LiveSettingsController) owner;
                LiveSettingHolder menu = controller.getMenu();
                LiveSettingDialog dialog = menu.getLiveSettingDialog();
                dialog.rootHolder = new MenuCallback(menu, 2, controller.settingsSelector);
                dialog.action.get();
                break;
            default:
                break;
        }
    }
}
