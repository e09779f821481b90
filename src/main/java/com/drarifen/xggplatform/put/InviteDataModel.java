/*
 * Filled only through setters, since there are no getters. job_id exists both at the top level and
 * inside DataBean, and setting one does not set the other. Fields that are never set keep their
 * defaults: 0 for the ints and null for the rest, data included.
 */
package com.drarifen.xggplatform.put;

/**
 * Body of sendInterview, sent as JSON: the invited user, the job and the invitation details.
 */
public class InviteDataModel {
    private String token;
    private int user_id;
    private int job_id;
    private DataBean data;

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setJob_id(int job_id) {
        this.job_id = job_id;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The invitation details, all text except job_id; invite_at is a plain string, so its format
     * is whatever the caller writes.
     */
    public static class DataBean {
        private int job_id;
        private String job;
        private String address;
        private String invite_at;
        private String username;
        private String call;

        public void setJob_id(int job_id) {
            this.job_id = job_id;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setInvite_at(String invite_at) {
            this.invite_at = invite_at;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setCall(String call) {
            this.call = call;
        }
    }
}
