/*
 * Records, in the owning dialog's gridOffset, the list position of the setting that a grid row
 * reports as selected.
 */
package app.live.setting;

import android.view.View;

import checks.NullChecks;

import org.bitspark.android.beans.SettingBean;

import strings.StringDecoder;

public final class IndexUpdater {
    public final LiveSettingDialog dialog;

    public IndexUpdater(LiveSettingDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Arguments arrive untyped and are cast to a view, a selection flag and a setting; the view
     * and the setting must be non-null or the parameter check fails.
     */
    public final void onItemSelected(Object obj, Object obj2, Object obj3) {
        View view = (View) obj;
        Boolean selected = (Boolean) obj2;
        SettingBean settingBean = (SettingBean) obj3;
        NullChecks.checkParameter(view, StringDecoder.decode("", ""));
        NullChecks.checkParameter(settingBean, StringDecoder.decode("", ""));
        LiveSettingDialog liveSettingDialog = this.dialog;
        int indexOf = liveSettingDialog.items.indexOf(settingBean);
        // indexOf gives -1 for a setting that is not in items, and that is clamped to 0, so
        // gridOffset is never negative; for example, the third item stores 2.
        liveSettingDialog.gridOffset = indexOf < 0 ? 0 : indexOf;
    }
}
