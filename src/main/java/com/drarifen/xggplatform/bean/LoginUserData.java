/*
 * Login result that can be stored and queried with LitePal because it extends LitePalSupport; App
 * also keeps it in memory through setUserData. It carries the access token with its type and
 * expiry, a user_or_other int, a qiniuToken and the phone number. It also holds two copies of the
 * rong_uuid and rong_token pair: flat fields on this class and the nested RongCloudBean. The
 * copies are separate fields, so setting one never updates the other.
 */
package com.drarifen.xggplatform.bean;

import org.litepal.crud.LitePalSupport;

public class LoginUserData extends LitePalSupport {

    private String type;
    private String access_token;
    private String token_type;
    /**
     * Held as a String, so any arithmetic on it needs parsing first.
     */
    private String expires_in;
    /**
     * Defaults to 0 when not set.
     */
    private int user_or_other;
    private String qiniuToken;
    private String phone;
    /**
     * Flat copy, independent of the rong_uuid inside rongCloud.
     */
    private String rong_uuid;
    private String rong_token;


    public String getRong_uuid() {
        return rong_uuid;
    }

    public void setRong_uuid(String rong_uuid) {
        this.rong_uuid = rong_uuid;
    }

    public String getRong_token() {
        return rong_token;
    }

    public void setRong_token(String rong_token) {
        this.rong_token = rong_token;
    }

    /**
     * Declared among the methods but still an ordinary field; null until setRongCloud is called.
     */
    private RongCloudBean rongCloud;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQiniuToken() {
        return qiniuToken;
    }

    public void setQiniuToken(String qiniuToken) {
        this.qiniuToken = qiniuToken;
    }

    public int getUser_or_other() {
        return user_or_other;
    }

    public void setUser_or_other(int user_or_other) {
        this.user_or_other = user_or_other;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    /**
     * Only delegates to LitePalSupport, returning the id LitePal tracks for this object.
     */
    @Override
    public long getBaseObjId() {
        return super.getBaseObjId();
    }

    public RongCloudBean getRongCloud() {
        return rongCloud;
    }

    public void setRongCloud(RongCloudBean rongCloud) {
        this.rongCloud = rongCloud;
    }

    @Override
    public String toString() {
        // Prints every field, and prints rongCloud through its own toString, or as null when it is
        // unset.
        return "LoginUserData{" +
               "type='" + type + '\'' +
               ", access_token='" + access_token + '\'' +
               ", token_type='" + token_type + '\'' +
               ", expires_in='" + expires_in + '\'' +
               ", user_or_other=" + user_or_other +
               ", qiniuToken='" + qiniuToken + '\'' +
               ", phone='" + phone + '\'' +
               ", rong_uuid='" + rong_uuid + '\'' +
               ", rong_token='" + rong_token + '\'' +
               ", rongCloud=" + rongCloud +
               '}';
    }

    /**
     * Static, so it can be created without a LoginUserData; it holds the nested copy of the rong
     * pair.
     */
    public static class RongCloudBean {
        /**
         * rong_uuid
         */
        private String rong_uuid;
        /**
         * rong_token
         */
        private String rong_token;

        public String getRong_uuid() {
            return rong_uuid;
        }

        public void setRong_uuid(String rong_uuid) {
            this.rong_uuid = rong_uuid;
        }

        public String getRong_token() {
            return rong_token;
        }

        public void setRong_token(String rong_token) {
            this.rong_token = rong_token;
        }

        @Override
        public String toString() {
            // Prints both nested fields, showing null for any that were never set.
            return "RongCloudBean{" +
                   "rong_uuid='" + rong_uuid + '\'' +
                   ", rong_token='" + rong_token + '\'' +
                   '}';
        }
    }

}
