package com.drarifen.xggplatform.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A recruiter's page: the recruiter with follow counts and the jobs they posted.
 */
public class JobHiringInfoData implements Serializable {
    public UserBean user;
    public List<JobBean> job;

    public static class UserBean implements Serializable {
        public int id;
        public String avatar;
        public String username;
        public String user_company_title;
        public String company_name;
        public int followers;
        public int followings;
        public int voters;
        /** Whether the signed-in user follows this recruiter. */
        public boolean following;
    }
}
