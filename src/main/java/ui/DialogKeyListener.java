package ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import app.live.setting.LiveSettingDialog;
import app.live.setting.Panel;

/** Back in the live settings dialog: from a sub-panel to the main one, from the main one out. */
public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    private final LiveSettingDialog settings;
    private final Dialog dialog;

    public DialogKeyListener(LiveSettingDialog settings, Dialog dialog) {
        this.settings = settings;
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false;
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (settings.currentPanel != Panel.MAIN) {
                settings.showMainPanel();
            } else {
                dialog.dismiss();
            }
        }
        return true;
    }
}
