package org.bitspark.android.beans;

/** The update check answer: the newest version and where to get it. */
public class UpdateInfo {
    public int code;
    public int versionCode;
    public String url;
}
