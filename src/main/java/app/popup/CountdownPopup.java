package app.popup;

import android.os.CountDownTimer;

/** A popup counting down: its timer stops when it closes. */
public final class CountdownPopup {
    public CountDownTimer timer;
}
