package org.bitspark.android.utils;

import java.util.List;

import org.bitspark.android.beans.SubtitleMenu;

/** The playing list. */
public final class ListUtils {

    /** The place of the first track in that language (case ignored), or 0. */
    public static int indexOfLanguage(List<SubtitleMenu> menus, String language) {
        for (int i = 0; i < menus.size(); i++) {
            if (language.equalsIgnoreCase(menus.get(i).getLanguage())) return i;
        }
        return 0;
    }
}
