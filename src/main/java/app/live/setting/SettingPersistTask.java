/*
 * Each run in mode 16 starts a new thread for a SettingPersister, given the controller and the
 * string argument. Other modes do nothing.
 */
package app.live.setting;

/** Tasks by mode: 16 keeps the chosen subtitle position off the main thread. */
public final class SettingPersistTask implements Runnable {
    private final Object owner;
    private final int mode;
    private final Object arg;

    public SettingPersistTask(Object owner, int mode, Object arg) {
        this.owner = owner;
        this.mode = mode;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (mode) {
            case 16:
                // Every run starts its own thread, and nothing here orders two such threads
                // against each other.
                new Thread(new SettingPersister((LiveSettingsController) owner, (String) arg)).start();
                break;
            default:
                break;
        }
    }
}
