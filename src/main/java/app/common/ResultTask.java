package app.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.uplay.android.babu.R;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.EventBean;
import org.bitspark.android.utils.AppUtils;

import app.home.ConfigFlags;
import app.home.HomeFragment;
import app.player.PlayerStrings;
import app.ui.ViewUtils;

/**
 * Made with a context, the password dialog that opens restricted groups, channels and categories: OK with the
 * account's password (the one kept at sign-in) runs {@link #callback} and tells the listener; a wrong one says so
 * and opens nothing. Made with a mode, a task: 1, the home banner's page listener (the current event's title);
 * 2, run later: the VOD page has loaded and the focus goes to it.
 */
public class ResultTask implements OnPageChangeListener, Runnable {
    public final Context context;
    public Runnable callback;
    public DialogInterface.OnClickListener dialogListener;
    public DialogInterface.OnClickListener clickListener;
    public final Object owner;
    public final int mode;
    public final Object data;

    public ResultTask(Context context) {
        this.context = context;
        this.owner = null;
        this.mode = 0;
        this.data = null;
    }

    public ResultTask(Object owner, int mode, Object data) {
        this.context = null;
        this.owner = owner;
        this.mode = mode;
        this.data = data;
    }

    public Dialog buildDialog() {
        EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return new AlertDialog.Builder(context)
                .setTitle(R.string.enter_password)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (!input.getText().toString().equals(AppUtils.getString(PlayerStrings.passwordKey, ""))) {
                        Spark.showMessage(0, context.getString(R.string.password_err));
                        return;
                    }
                    if (callback != null) {
                        callback.run();
                    }
                    DialogInterface.OnClickListener listener = dialogListener != null ? dialogListener : clickListener;
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public Dialog build() {
        return buildDialog();
    }

    public Dialog create() {
        return buildDialog();
    }

    @Override
    public void onPageSelected(int position) {
        switch (mode) {
            case 1:
                ((HomeFragment) owner).showEventTitle(position, (ArrayList<EventBean>) data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void run() {
        switch (mode) {
            case 2: {
                // The VOD page has loaded: focus goes to it.
                ConfigFlags flags = (ConfigFlags) owner;
                ViewUtils.requestFocus(ConfigFlags.compactMode ? flags.compactFocusView : flags.defaultFocusView);
                break;
            }
            default:
                break;
        }
    }
}
