/*
 * Relays focus changes on a setting row to the presenter's IndexUpdater, passing the row's root
 * view, the focus flag and the bound SettingBean. The updater is read when each event arrives, so
 * one set after binding still applies, and when none is set the event is ignored.
 */
package app.live.setting;

import android.view.View;

import checks.NullChecks;
import layouts.SettingItemBinding;
import ui.BindingViewHolder;

import org.bitspark.android.beans.SettingBean;

import strings.StringDecoder;

public final class SettingFocusListener implements View.OnFocusChangeListener {
    public final SettingPresenter presenter;
    public final BindingViewHolder viewHolder;
    public final SettingBean setting;

    public SettingFocusListener(SettingPresenter presenter, BindingViewHolder viewHolder, SettingBean setting) {
        this.presenter = presenter;
        this.viewHolder = viewHolder;
        this.setting = setting;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        IndexUpdater updater = presenter.viewHolderCallback;
        if (updater != null) {
            View itemView = ((SettingItemBinding) viewHolder.binding).root;
            NullChecks.checkExpression(itemView, StringDecoder.decode("", ""));
            updater.onItemSelected(itemView, hasFocus, setting);
        }
    }
}
