/*
 * Orders programmes by start time, earliest first; Long.compare avoids subtraction overflow.
 */
package app.epg;

import java.util.Comparator;

import org.bitspark.android.beans.EpgBeans;

/** Programmes by start time. */
public final class EpgComparator implements Comparator<EpgBeans.EpgBean> {
    @Override
    public int compare(EpgBeans.EpgBean a, EpgBeans.EpgBean b) {
        return Long.compare(a.getTime(), b.getTime());
    }
}
