package com.drarifen.xggplatform.bean;

import java.util.List;

/**
 * A job seeker the recruiter follows, with the numbers of their resume.
 */
public class UserAttentionData {
    public int id;
    public int resume_id;
    public String username;
    public String avatar;
    public int birthday;
    public String height;
    public String weight;
    public String bwh;
    public String shoe_size;
    public String salary_begin;
    public List<String> label;
}
