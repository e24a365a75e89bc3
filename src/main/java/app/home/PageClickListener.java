package app.home;

import android.view.View;
import android.widget.Toast;

import com.uplay.android.babu.R;

import ui.ToastHelper;

public final class PageClickListener implements View.OnClickListener {
    public final int mode;
    public final ChannelFragment fragment;

    public PageClickListener(ChannelFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                fragment.playback.play();
                break;
            default:
                ToastHelper.make(fragment.j(), Toast.LENGTH_SHORT,
                        fragment.m().getString(R.string.no_source)).show();
                break;
        }
    }
}
