/*
 * Serializable profile of a company user. It holds a nested UserBean with id, avatar, company
 * title, username, the user's own company title, location and weixin, plus a job count. App keeps
 * the current one through setInfoCompanyUserData. Being Serializable lets it travel as an Intent
 * or Bundle extra.
 */
package com.drarifen.xggplatform.bean;

import java.io.Serializable;

/**
 * 画像
 */
public class InfoCompanyUserData implements Serializable {

    /**
     * user
     */
    private UserBean user;
    /**
     * job_count
     */
    private int job_count;

    /**
     * Null until setUser is called, so callers must check it before reading its fields.
     */
    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * An int, so it reads 0 both when unset and when there are no jobs.
     */
    public int getJob_count() {
        return job_count;
    }

    public void setJob_count(int job_count) {
        this.job_count = job_count;
    }

    /**
     * Must be Serializable too, because serializing the outer object writes this field; a
     * non-serializable value would make that throw NotSerializableException.
     */
    public static class UserBean implements Serializable{

            /**
             * id
             */
            private int id;
            /**
             * avatar
             */
            private String avatar;
            /**
             * company_title
             */
            private String company_title;
            /**
             * username
             */
            private String username;
            /**
             * user_company_title
             */
            private String user_company_title;
            /**
             * location
             */
            private String location;
            /**
             * weixin
             */
            private String weixin;

            /**
             * Numeric id, 0 when unset; every other field here is a String that stays null when
             * unset.
             */
            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getCompany_title() {
                return company_title;
            }

            public void setCompany_title(String company_title) {
                this.company_title = company_title;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            /**
             * Kept apart from company_title; both are stored and returned without change.
             */
            public String getUser_company_title() {
                return user_company_title;
            }

            public void setUser_company_title(String user_company_title) {
                this.user_company_title = user_company_title;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            /**
             * Returns weixin exactly as set, or null if it was never set.
             */
            public String getWeixin() {
                return weixin;
            }

            public void setWeixin(String weixin) {
                this.weixin = weixin;
            }
        }
}
