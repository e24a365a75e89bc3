package org.bitspark.android.beans;

import java.util.List;

/** A brand: the tag ids it leads to. */
public class BrandBean {
    private List<Integer> tags;

    public List<Integer> getTags() {
        return tags;
    }

    public void setTags(List<Integer> tags) {
        this.tags = tags;
    }
}
