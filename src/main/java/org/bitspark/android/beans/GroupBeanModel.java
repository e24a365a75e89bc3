package org.bitspark.android.beans;

import java.util.List;

/** A tag group from the server: its tags in {@code items}. */
public class GroupBeanModel {
    public int group_id;
    public String group_name;
    public int order;
    public boolean restrictedAccess;
    public List<ChannelBean.TagsBean> items;
}
