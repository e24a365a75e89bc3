package org.bitspark.android.beans;

/** The sign-in answer: result code, the service's addresses and the signed-in user. */
public class AuthInfo {
    public int code;
    public String result;
    public ServiceBean service;
    public UserBean user;

    public static class ServiceBean {
        public String auth_url;
        public String brand_url;
        public String ch_url;
        public String vod_url;
        public String epg_url;
        public String update_url;
        public String message_url;
        public String vod_tag_url;
        public String vod_search_url;
        public String event_url;
        public String wsguard_url;
        public String token;
    }

    public static class UserBean {
        public String user_name;
        /** End of the account's validity in milliseconds, 0 for none. */
        public long EndTime;
    }
}
