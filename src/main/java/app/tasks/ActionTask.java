package app.tasks;

import app.epg.MessageListCallback;

/** A delayed step, chosen by its mode, on its target. */
public final class ActionTask implements Runnable {
    public final int mode;
    public final Object target;

    public ActionTask(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void run() {
        switch (mode) {
            case 18: {
                // Close the server messages' popup.
                app.epg.MessagePopup popup = ((MessageListCallback) target).popup;
                if (popup.popupWindow != null) {
                    popup.popupWindow.dismiss();
                    popup.popupWindow = null;
                }
                break;
            }
            default:
                break;
        }
    }
}
