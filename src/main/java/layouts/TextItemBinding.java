package layouts;

import android.view.View;
import android.widget.TextView;

import binding.BaseBinding;

/** item_live_setting_text: a heading of a list (the row is its text view). */
public final class TextItemBinding extends BaseBinding {
    public String text;

    public TextItemBinding(View root) {
        super(root);
    }

    @Override
    protected void executeBindings() {
        ((TextView) root).setText(text);
    }
}
