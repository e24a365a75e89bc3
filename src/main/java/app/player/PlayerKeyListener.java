/*
 * Routes remote-control keys on the player's views, with a mode fixed at construction deciding how
 * the vertical arrows move focus between the option list, the menu and the season list. Keys a
 * mode does not take go to Spark.handleKey, and the return value tells the framework whether the
 * key was consumed.
 */
package app.player;

import android.view.KeyEvent;
import android.view.View;

import app.ui.ViewUtils;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.VodMenu;

public final class PlayerKeyListener implements View.OnKeyListener {
    public final Spark spark;
    // selects the key handling branch in onKey
    public final int mode;

    public PlayerKeyListener(Spark spark, int mode) {
        this.mode = mode;
        this.spark = spark;
    }

    @Override
    public final boolean onKey(View v,
                               int keyCode,
                               KeyEvent ev) {
        Spark sp = spark;
        // A key on the player's views keeps its shown controls a while longer.
        if (sp.controlsView.isShown() || sp.seekPanel.isShown()) sp.hideControlsDelayed(5000);
        switch (mode) {
            case 0: {
                // Up on key-down focuses the option list at the row matching the current menu; the
                // key-up half is consumed without action.
                if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
                    if (ev.getAction() == KeyEvent.ACTION_DOWN) {
                        // Stays row 0 when the menu index is out of range, the name is null or it
                        // matches none of the three MenuType names.
                        int location = 0;
                        if (sp.playbackState.menuIndex < sp.playbackState.vodMenus.size()) {
                            String menuName = ((VodMenu) sp.playbackState.vodMenus.get(sp.playbackState.menuIndex)).getName();
                            if (menuName != null) {
                                if (menuName.equals(MenuType.c.name())) {
                                    location = sp.playbackState.subtitleIndex;
                                } else if (menuName.equals(MenuType.b.name())) {
                                    location = sp.playbackState.indexOfCurrent(0);
                                } else if (menuName.equals(MenuType.e.name())) {
                                    location = sp.playbackState.speedIndex;
                                }
                            }
                        }
                        ViewUtils.focusItem(sp.optionListView, location);
                    }
                } else if (!sp.handleKey(keyCode, ev) && (keyCode != KeyEvent.KEYCODE_DPAD_DOWN || !v.isShown())) {
                    return false;
                }
                return true;
            }
            case 1: {
                // Down focuses the menu at the adapter's selected position; up focuses the season
                // list only when that list is visible.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (ev.getAction() == KeyEvent.ACTION_DOWN)
                        ViewUtils.focusItem(sp.menuView, sp.menuAdapter.selectedPosition);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (sp.seasonListView.isShown() && ev.getAction() == KeyEvent.ACTION_DOWN) {
                        ViewUtils.focusItem(sp.seasonListView, sp.playbackState.seasonIndex);
                    }
                } else if (!sp.handleKey(keyCode, ev))
                    return false;
                return true;
            }
            case 2:
                // Down focuses the option list at the current item's index.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (ev.getAction() == KeyEvent.ACTION_DOWN) {
                        int location = sp.playbackState.indexOfCurrent(0);
                        ViewUtils.focusItem(sp.optionListView, location);
                    }
                } else if (!sp.handleKey(keyCode, ev))
                    return false;
                return true;
            // Modes 3 and 4, like any unlisted mode, fall through to the plain handleKey call.
            case 3:
            case 4:
        }
        return sp.handleKey(keyCode, ev);
    }
}
