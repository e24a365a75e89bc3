package org.bitspark.android.utils;

import java.util.LinkedList;

/** A queue that keeps at most its limit of entries, dropping the oldest. */
public class LimitQueue<E> extends LinkedList<E> {
    private static final long serialVersionUID = 1L;

    public final int limit;

    public LimitQueue(int limit) {
        this.limit = limit;
    }

    @Override
    public boolean offer(E e) {
        return add(e);
    }

    @Override
    public boolean add(E e) {
        super.add(e);
        while (size() > limit) {
            removeFirst();
        }
        return true;
    }
}
