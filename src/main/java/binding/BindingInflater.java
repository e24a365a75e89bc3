/*
 * Maps each settings dialog layout id to the binding class that finds that layout's views, so one
 * call gives the caller a typed binding.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.uplay.android.babu.R;

import layouts.LiveSettingMainBinding;
import layouts.MenuItemBinding;
import layouts.SettingItemBinding;
import layouts.SourceItemBinding;
import layouts.SubtitleItemBinding;
import layouts.TextItemBinding;

/** Inflates a layout (not attached to the parent) and binds it with that layout's binding class. */
public final class BindingInflater {

    public static BaseBinding inflate(LayoutInflater inflater, int layoutId, ViewGroup parent) {
        // Passing false keeps the root detached, so the caller, such as a list adapter, attaches
        // it itself; the parent only supplies layout parameters.
        View root = inflater.inflate(layoutId, parent, false);
        switch (layoutId) {
            case R.layout.layout_live_setting_container:
                return new ContainerBinding(root);
            case R.layout.view_live_setting_main:
                return new LiveSettingMainBinding(root);
            case R.layout.view_live_setting_source:
                return new SubSettingBinding(root);
            case R.layout.view_live_setting_subtitle:
                return new SettingBinding(root);
            case R.layout.view_live_setting_fullscreen:
                return new FullscreenSettingBinding(root);
            case R.layout.item_live_setting:
                return new SettingItemBinding(root);
            case R.layout.item_live_setting_source:
                return new SourceItemBinding(root);
            case R.layout.item_live_setting_subtitle:
                return new SubtitleItemBinding(root);
            case R.layout.item_live_setting_menu:
                return new MenuItemBinding(root);
            // Any id not listed, item_live_setting_text among them, gets a text item binding. Its
            // executeBindings casts the root to TextView, so such a layout needs a TextView root.
            default:
                return new TextItemBinding(root);
        }
    }
}
