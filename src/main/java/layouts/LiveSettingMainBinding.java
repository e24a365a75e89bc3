package layouts;

import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import com.uplay.android.babu.R;

import binding.BaseBinding;

/** view_live_setting_main: the settings dialog's main panel, a title over the list of settings. */
public final class LiveSettingMainBinding extends BaseBinding {
    public final TextView title;
    public final VerticalGridView grid;

    public LiveSettingMainBinding(View root) {
        super(root);
        title = root.findViewById(R.id.title);
        grid = root.findViewById(R.id.grid);
    }
}
