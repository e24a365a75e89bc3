/*
 * A mode-1 click gets the controller's settings holder and its dialog. It gives the dialog a new
 * MenuCallback built on the controller's settingsSelector, then runs the dialog's action, which
 * shows it.
 */
package app.live.setting;

import android.view.View;

/** Click listeners by mode: 1, the live settings button opens the settings dialog on its main panel. */
public final class SettingsButtonListener implements View.OnClickListener {
    private final int mode;
    private final Object owner;

    public SettingsButtonListener(int mode, Object owner) {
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
                // The callback is set before the action runs, so it is already in place when the
                // dialog appears.
                dialog.settingCallback = new MenuCallback(menu, 2, controller.settingsSelector);
                dialog.action.get();
                break;
            default:
                break;
        }
    }
}
