/*
 * Passes a season row's focus changes to its adapter's shared focusListener. Position, holder,
 * menu and mode are kept but never read, so the listener sees only the view and whether it gained
 * focus.
 */
package app.vod.list;

import android.view.View;

import org.bitspark.android.beans.Menu;

/** A season row's focus, passed on to its list's focus listener. */
public final class SelectorFocusListener implements View.OnFocusChangeListener {
    public final BaseEpisodeAdapter adapter;
    public final int position;
    public final SeasonViewHolder holder;
    public final Menu menu;
    public final int mode;

    public SelectorFocusListener(BaseEpisodeAdapter adapter, int position, SeasonViewHolder holder, Menu menu, int mode) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.menu = menu;
        this.mode = mode;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The listener is read at each change, so the adapter can swap it later. It must not be
        // null when the focus moves.
        adapter.focusListener.onFocusChange(v, hasFocus);
    }
}
