/*
 * Pairs two plain parts of one job seeker's profile with no logic. The user part holds identity
 * and contact fields. The resume part holds body measures, pay range, wishes, media and schooling.
 */
package com.drarifen.xggplatform.bean;

import java.util.List;

/**
 * A job seeker's resume as a recruiter sees it.
 */
public class ResumeInfoData {
    public UserBean user;
    public ResumeBean resume;

    public static class UserBean {
        public int id;
        public String rong_uuid;
        public String phone;
        public String username;
        public String avatar;
        public int birthday;
        public String location;
        public List<String> label;
        /** Whether the signed-in user follows this job seeker. */
        public boolean following;
    }

    public static class ResumeBean {
        public int id;
        public String height;
        public String weight;
        public String BWH;
        public String shoe_size;
        public String description;
        /**
         * The pay range is held as two strings, not numbers, so any arithmetic on it needs parsing
         * first.
         */
        public String salary_begin;
        public String salary_end;
        public List<String> jobs;
        /**
         * Wishes are integers, while jobs and work_experience hold text.
         */
        public List<Integer> wish;
        public List<String> image;
        public String video;
        public String school_name;
        public String school_major;
        public int school_level;
        public List<String> work_experience;
    }
}
