package org.bitspark.android.beans;

/** The device registration answer. */
public class RegisterInfo {
    public int code;
    public String user_name;
}
