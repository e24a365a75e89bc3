package app.live.setting;

import android.view.View;

import functions.Callback;

/** Click listeners by mode: 1, a settings row hands its item to the callback. */
public final class RowClickListener implements View.OnClickListener {
    private final Callback callback;
    private final int mode;
    private final Object item;

    public RowClickListener(Callback callback, int mode, Object item) {
        this.callback = callback;
        this.mode = mode;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 1:
                // A row without a callback (a title row of the dialog's texts) does nothing.
                if (callback != null) callback.invoke(item);
                break;
            default:
                break;
        }
    }
}
