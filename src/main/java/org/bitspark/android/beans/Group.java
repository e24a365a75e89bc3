package org.bitspark.android.beans;

import java.util.List;

/** A channel group as the lists show it. */
public class Group {
    public int id;
    public int type;
    public String name;
    public String url;
    public boolean restrictedAccess;
    public List<ChannelBean> channnels;
}
