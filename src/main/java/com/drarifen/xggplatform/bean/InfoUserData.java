/*
 * Filled by Gson from the getUserInfo(String) answer, with each field taking the JSON key of the
 * same name. Keys missing from the answer leave Java defaults: null for objects and 0 for numbers.
 * Because it is Serializable, nested beans included, the whole object can be placed in an Intent
 * or Bundle.
 */
package com.drarifen.xggplatform.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in job seeker: account and profile (user), resume, and for recruiters the job count.
 */
public class InfoUserData implements Serializable {

    public UserBean user;
    public ResumeBean resume;
    public int job_count;

    public static class UserBean implements Serializable {
        public int id;
        public String avatar;
        public String username;
        public int sex;
        /** Seconds since the epoch. */
        public int birthday;
        public int age;
        public String location;
        public String address;
        public List<String> label;
        public String weixin;
        public int phone_enable;
        public String user_company_title;
    }

    public static class ResumeBean implements Serializable {
        public int id;
        public String height;
        public String weight;
        /**
         * Private unlike its neighbours, but Gson reads fields directly, so it still maps to the
         * JSON key BWH; other code uses getBWH and setBWH.
         */
        private String BWH;
        public String shoe_size;
        public String description;
        public String salary_begin;
        public String salary_end;
        public int is_fulltime;
        public List<String> jobs;
        /** Welfare ids, as strings. */
        public List<String> wish;
        public String city;
        public List<String> image;
        public String video;
        public String school_name;
        public String school_begin;
        public String school_end;
        public String school_major;
        public int school_level;
        public List<String> work_experience;
        public int is_open;

        public String getBWH() {
            return BWH;
        }

        public void setBWH(String BWH) {
            this.BWH = BWH;
        }
    }
}
