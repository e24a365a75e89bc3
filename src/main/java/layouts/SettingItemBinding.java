package layouts;

import android.view.View;
import android.widget.TextView;

import binding.BaseBinding;

import org.bitspark.android.beans.SettingBean;

/** item_live_setting: a setting of the main panel (the row is its text view). */
public final class SettingItemBinding extends BaseBinding {
    public SettingBean setting;

    public SettingItemBinding(View root) {
        super(root);
    }

    @Override
    protected void executeBindings() {
        ((TextView) root).setText(setting.getName());
    }
}
