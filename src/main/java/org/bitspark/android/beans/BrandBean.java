package org.bitspark.android.beans;

import java.util.List;

/** A brand: its name and logo, and the tag ids it leads to. */
public class BrandBean {
    public String name;
    public String image;
    private List<Integer> tags;

    public List<Integer> getTags() {
        return tags;
    }

    public void setTags(List<Integer> tags) {
        this.tags = tags;
    }
}
