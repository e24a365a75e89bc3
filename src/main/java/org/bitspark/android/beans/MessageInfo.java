/*
 * Holds a server message whose text sits in content.init.
 */
package org.bitspark.android.beans;

/** A server message. */
public class MessageInfo {
    public ContentBean content;

    public static class ContentBean {
        public String init;
    }
}
