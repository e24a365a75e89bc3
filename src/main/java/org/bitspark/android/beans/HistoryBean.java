package org.bitspark.android.beans;

import java.io.Serializable;

import org.bitspark.android.Constants;

/** A played item of the history: channel, part ({@code subId}), position and time of the visit. */
public class HistoryBean implements Serializable {
    public int chid;
    public String subId;
    public String name;
    public String subTitle;
    public String address;
    public Constants.VIDEO_TYPE type;
    public long lastPosition;
    public long date;
}
