package app.common;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.uplay.android.babu.R;

import org.bitspark.android.utils.AppUtils;

import app.player.PlayerStrings;
import toast.ToastUtils;

/** The unlock dialog: the account's password opens restricted content. */
public final class ResultTask {
    public final Context context;
    /** Told when the right password is given. */
    public DialogInterface.OnClickListener clickListener;

    public ResultTask(Context context) {
        this.context = context;
    }

    public AlertDialog create() {
        EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return new AlertDialog.Builder(context)
                .setTitle(R.string.unlock_title)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (input.getText().toString().equals(AppUtils.getString(PlayerStrings.passwordKey, ""))) {
                        clickListener.onClick(dialog, which);
                    } else {
                        ToastUtils.make(context, 0, context.getString(R.string.password_err)).show();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
