/*
 * Holds one LiveSettingDialog per activity, created only when first requested through a LazyValue
 * built from SettingAction. dismiss closes that dialog only when it is showing.
 */
package app.live.setting;

import android.app.Activity;

import checks.NullChecks;
import lazy.LazyValue;

import strings.StringDecoder;

public final class LiveSettingHolder {

    public final LazyValue lazyDialog;

    public final Activity activity;

    public LiveSettingHolder(Activity activity) {
        NullChecks.checkParameter(activity, StringDecoder.decode("", ""));
        this.activity = activity;
        SettingAction callback = new SettingAction(2, this);
        lazyDialog = new LazyValue(callback);
    }

    public final LiveSettingDialog getLiveSettingDialog() {
        return (LiveSettingDialog) lazyDialog.getValue();
    }

    public final void dismiss() {
        LiveSettingDialog dialog = getLiveSettingDialog();
        // The field is checked first because getDialog fails when the dialog is null.
        if (dialog.dialog != null && dialog.getDialog().isShowing()) {
            dialog.getDialog().dismiss();
        }
    }

}
