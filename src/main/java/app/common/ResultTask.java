package app.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.uplay.android.babu.R;

import org.bitspark.android.Spark;
import org.bitspark.android.utils.AppUtils;

import app.player.PlayerStrings;

/**
 * The password dialog that opens restricted groups and channels: OK with the account's password (the one
 * kept at sign-in) runs {@link #callback} and tells the listener; a wrong one says so and opens nothing.
 */
public class ResultTask {
    public final Context context;
    public Runnable callback;
    public DialogInterface.OnClickListener dialogListener;
    public DialogInterface.OnClickListener clickListener;

    public ResultTask(Context context) {
        this.context = context;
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
}
