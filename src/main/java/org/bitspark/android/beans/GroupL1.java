package org.bitspark.android.beans;

import java.util.HashSet;

/** A first-level group holding the ids of its groups. */
public class GroupL1 {
    public int id;
    public String name;
    public HashSet<Integer> groups;
}
