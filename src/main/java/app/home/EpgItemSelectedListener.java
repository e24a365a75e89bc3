package app.home;

import android.view.View;
import android.widget.AdapterView;

/** Follows a list's selection, chosen by mode. 2: the EPG list's item that the keys go back to. */
public final class EpgItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final int mode;
    public final Object owner;

    public EpgItemSelectedListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (mode == 2) {
            ((LiveChannelFragment) owner).lastEpgView = view;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
