package binding;

import android.view.View;
import android.widget.FrameLayout;

/** layout_live_setting_container: the settings dialog's frame, which holds one panel at a time. */
public final class ContainerBinding extends BaseBinding {
    public final FrameLayout container;

    public ContainerBinding(View root) {
        super(root);
        container = (FrameLayout) root;
    }
}
