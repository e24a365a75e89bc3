package comparators;

import java.util.Comparator;

import org.bitspark.android.beans.GroupBeanModel;

/** Tag groups by their order (mode 4: the tag groups' list). */
public final class OrderComparator implements Comparator<GroupBeanModel> {
    public final int mode;

    public OrderComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(GroupBeanModel a, GroupBeanModel b) {
        return Integer.compare(a.order, b.order);
    }
}
