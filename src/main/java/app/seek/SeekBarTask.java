package app.seek;

import app.player.SeekBarController;

/** The seek bar's timed steps: 0 the key-driven preview ends and the player seeks there, 1 the seek bar hides. */
public final class SeekBarTask implements Runnable {
    public final SeekBarController controller;
    public final int mode;

    public SeekBarTask(SeekBarController controller, int mode) {
        this.controller = controller;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 0) {
            controller.seeking = false;
            controller.listener.seekTo(controller.spark.seekTarget);
        } else {
            controller.spark.showSeekBar(false);
        }
    }
}
