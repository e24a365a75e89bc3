package app.vod.list;

import android.view.View;

import org.bitspark.android.beans.ChannelBean;

/** A channel of the live menu focused: it is marked, kept as the current one and its EPG list shown. */
public final class ChannelFocusChangeListener implements View.OnFocusChangeListener {
    public final ChannelAdapter adapter;
    public final int position;
    public final ChannelBean channel;

    public ChannelFocusChangeListener(ChannelAdapter adapter, int position, ChannelBean channel) {
        this.adapter = adapter;
        this.position = position;
        this.channel = channel;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (adapter.focusEnabled) {
            view.setSelected(hasFocus);
            if (hasFocus) {
                adapter.setCurrentView(view);
            }
            adapter.presenter.onFocus(view, hasFocus);
        }
    }
}
