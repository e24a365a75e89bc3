/*
 * Reacts only once each edit is done. In mode 3 the whole current text is handed, with the owner
 * fragment, to LiveChannelFragment.filterChannels, and other modes ignore the text.
 */
package app.home;

import android.text.Editable;
import android.text.TextWatcher;

/** Watches a text, chosen by mode. 3: the live menu's search text filters the channels. */
public final class SearchTextWatcher implements TextWatcher {
    public final int mode;
    public final Object owner;

    public SearchTextWatcher(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * The two earlier hooks do nothing, since the filter uses only the text as it stands after the
     * change.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mode == 3) {
            LiveChannelFragment.filterChannels((LiveChannelFragment) owner, s.toString());
        }
    }
}
