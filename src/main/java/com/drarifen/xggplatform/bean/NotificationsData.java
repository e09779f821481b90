package com.drarifen.xggplatform.bean;

/**
 * One notification (view, like, comment, ...); data holds who did it and on what.
 */
public class NotificationsData {
    public String id;
    public String created_at;
    public DataBean data;

    public static class DataBean {
        public String username;
        public String avatar;
        public String company_title;
        public String company_name;
        public String comment;
        public String cover;
    }
}
