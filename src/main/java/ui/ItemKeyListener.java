package ui;

import android.view.KeyEvent;
import android.view.View;

/** Keys on a settings row: left and right are kept, so that focus stays in the panel's list. */
public final class ItemKeyListener implements View.OnKeyListener {

    /** item: the row's data; the keys act the same for every row. */
    public ItemKeyListener(Object item) {
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
    }
}
