/*
 * Builds and shows a message popup from the layout_bsmessage1 layout. The popup's width is scaled
 * from a 1920-pixel-wide design, it is filled with the given text, and it is placed at the top
 * right of anchorView. anchorView must be set before showPopup is called. popupWindow is the field
 * MessageListCallback checks so that popups do not stack.
 */
package app.epg;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.mars.xlog.Log;
import com.uplay.android.babu.R;

import app.player.AppEnvironment;
import org.bitspark.android.Spark;
import strings.StringDecoder;

public final class MessagePopup {

    static {
        logTag = StringDecoder.decode("", "");
    }

    public static void showPopup(MessagePopup popup, String msg, Spark spark) {
        View view = View.inflate(spark, R.layout.layout_bsmessage1, null);
        // Scales 530 of 1920 design pixels to the real screen; on a 1280-wide screen,
        // 1280*530/1920 is 353 after integer division.
        int width = AppEnvironment.screenWidth * 530 / 1920;
        String logTag = StringDecoder.decode("", "");
        String logMessage = StringDecoder.decode("", "") + width;
        Log.i(logTag, logMessage);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the height follows the text.
        popup.popupWindow = new PopupWindow(view, width, -2);
        TextView txt = popup.popupWindow.getContentView().findViewById(R.id.message_body);
        TextView tip = popup.popupWindow.getContentView().findViewById(R.id.message_title);
        tip.setTextSize(15);
        txt.setTextSize(14);
        txt.setText(msg);
        popup.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popup.popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        int[] location = new int[2];
        popup.anchorView.getLocationOnScreen(location);
        // With RIGHT|TOP gravity, x and y are measured from the right and top edges, so the popup
        // sits 20 px from the right and 60 px from the top.
        popup.popupWindow.showAtLocation(popup.anchorView, Gravity.RIGHT | Gravity.TOP,
                20, 60);
    }

    public PopupWindow popupWindow;

    public FrameLayout anchorView;

    public static final String logTag;

}
