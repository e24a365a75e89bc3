package app.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.uplay.android.babu.R;

/** The bar under the tab bar's checked tab. */
public class TabIndicator extends View {

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Moves under the checked tab once the tabs are laid out. */
    public void refresh() {
        post(() -> {
            RadioGroup tabs = ((View) getParent()).findViewById(R.id.tab_group);
            View tab = tabs.findViewById(tabs.getCheckedRadioButtonId());
            if (tab == null) return;
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = tab.getWidth();
            setLayoutParams(params);
            setTranslationX(tabs.getLeft() + tab.getLeft());
        });
    }
}
