package layouts;

import android.view.View;
import android.widget.TextView;

import binding.BaseBinding;

import org.bitspark.android.beans.Menu;

/** item_live_setting_menu: a choice such as a display mode or a subtitle position (the row is its text view). */
public final class MenuItemBinding extends BaseBinding {
    public Menu menu;

    public MenuItemBinding(View root) {
        super(root);
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
        dirtyFlags |= 1L;
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        ((TextView) root).setText(menu.getName());
    }
}
