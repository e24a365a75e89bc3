package app.live.setting;

import java.util.function.Supplier;

/** Makers by mode: 0, the holder of the settings dialog for the controller's activity. */
public final class MenuFactory implements Supplier {
    private final int mode;
    private final Object owner;

    public MenuFactory(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public Object get() {
        switch (mode) {
            case 0:
                return new LiveSettingHolder(((LiveSettingsController) owner).spark);
            default:
                return null;
        }
    }
}
