/*
 * Binds the source panel by looking up its title and list once, when the binding is made.
 */
package binding;

import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import com.uplay.android.babu.R;

/** view_live_setting_source: the source panel, a title over a list. */
public final class SubSettingBinding extends BaseBinding {
    public final TextView title;
    public final VerticalGridView list;

    public SubSettingBinding(View root) {
        super(root);
        // A layout without either id leaves that field null.
        title = root.findViewById(R.id.title);
        list = root.findViewById(R.id.list);
    }
}
