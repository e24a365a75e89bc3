package layouts;

import android.view.View;
import android.widget.TextView;

import binding.BaseBinding;

import org.bitspark.android.beans.SubtitleMenu;

/** item_live_setting_subtitle: a subtitle language (the row is its text view). */
public final class SubtitleItemBinding extends BaseBinding {
    public SubtitleMenu subtitleMenu;

    public SubtitleItemBinding(View root) {
        super(root);
    }

    @Override
    protected void executeBindings() {
        ((TextView) root).setText(subtitleMenu.getName());
    }
}
