package binding;

import android.view.View;

/** A layout's views bound to its data: the data-binding classes are written by hand (no binding compiler runs here). */
public abstract class BaseBinding {
    public final View root;
    /** Set by a setter when its data changed; the next rebind puts the data into the views. */
    public long dirtyFlags;

    protected BaseBinding(View root) {
        this.root = root;
    }

    /** Tells the binding's property observers of a change: none are registered in this app. */
    public void notifyChange() {
    }

    public void requestRebind() {
        if (dirtyFlags != 0) {
            dirtyFlags = 0;
            executeBindings();
        }
    }

    protected void executeBindings() {
    }
}
