/*
 * Click handler for the channel screen whose behavior is fixed by mode: mode 0 starts playback,
 * and any other mode only shows a short no-source toast.
 */
package app.home;

import android.view.View;
import android.widget.Toast;

import com.uplay.android.babu.R;

import toast.ToastUtils;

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
                // The playback state lives on the fragment, so this listener keeps no state of its
                // own.
                fragment.playback.play();
                break;
            default:
                ToastUtils.make(fragment.getContext(), Toast.LENGTH_SHORT,
                        fragment.getResources().getString(R.string.no_source)).show();
                break;
        }
    }
}
