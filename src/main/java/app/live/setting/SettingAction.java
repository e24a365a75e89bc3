/*
 * Mode 1 fills the dialog's three main rows (source, subtitle language, display mode), hands them
 * to the dialog's adapter, switches to the main panel and shows the dialog. Any other mode builds
 * a new LiveSettingDialog for the holder's activity on each call.
 */
package app.live.setting;

import android.content.Context;

import com.uplay.android.babu.R;

import java.util.function.Supplier;

import org.bitspark.android.beans.SettingBean;

/** Actions by mode: 1 shows the dialog on its main panel (the settings listed); 2 makes the holder's dialog. */
public final class SettingAction implements Supplier {
    private final int mode;
    private final Object owner;

    public SettingAction(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public Object get() {
        switch (mode) {
            case 1:
                LiveSettingDialog dialog = (LiveSettingDialog) owner;
                // Filling only an empty list keeps later openings from adding the three rows
                // again.
                if (dialog.items.isEmpty()) {
                    Context context = dialog.activity;
                    dialog.items.add(new SettingBean(context.getString(R.string.Source)));
                    dialog.items.add(new SettingBean(context.getString(R.string.Subtitles_Language)));
                    dialog.items.add(new SettingBean(context.getString(R.string.Display_mode)));
                    GridUtils.replaceItems(dialog.settingBridge, dialog.items);
                }
                // The panel is chosen before show(), so the dialog appears already on it.
                dialog.showMainPanel();
                dialog.getDialog().show();
                return null;
            default:
                return new LiveSettingDialog(((LiveSettingHolder) owner).activity);
        }
    }
}
