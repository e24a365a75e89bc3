package layouts;

import android.view.View;
import android.widget.TextView;

import binding.BaseBinding;

import org.bitspark.android.beans.Source;

/** item_live_setting_source: a play source, by its short title (the row is its text view). */
public final class SourceItemBinding extends BaseBinding {
    public Source source;

    public SourceItemBinding(View root) {
        super(root);
    }

    @Override
    protected void executeBindings() {
        ((TextView) root).setText(source.getShort_title());
    }
}
