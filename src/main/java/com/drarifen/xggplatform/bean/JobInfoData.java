package com.drarifen.xggplatform.bean;

import java.util.List;

/**
 * One job post with its company and the recruiter who posted it. Codes: is_fulltime 1 full time,
 * 2 part time; sex 0 any, 1 female, 2 male; age and height are option indexes; valid is seconds.
 */
public class JobInfoData {
    public int id;
    public int company_id;
    public String job_name;
    public String job_type;
    public int is_fulltime;
    public String salary_begin;
    public String salary_end;
    public String count;
    public String job_description;
    public String call;
    public int valid;
    public String job_address;
    public String detail_address;
    public String address_city;
    public String location_lat;
    public String location_lng;
    public int sex;
    public int age;
    public int height;
    public CompanyBean company;
    public UserBean user;
    private String rong_uuid;
    private boolean has_subscribed;

    public String getRong_uuid() {
        return rong_uuid;
    }

    public void setRong_uuid(String rong_uuid) {
        this.rong_uuid = rong_uuid;
    }

    public boolean isHas_subscribed() {
        return has_subscribed;
    }

    public static class CompanyBean {
        public String company_name;
        public String company_title;
        public int scale;
        public String industry;
        public List<Integer> welfare;
        public String location_lat;
        public String location_lng;
        public String company_video;
    }

    public static class UserBean {
        public String username;
        public String avatar;
        public String rong_uuid;
    }
}
