package com.drarifen.xggplatform.bean;

import java.util.List;

/**
 * One row of the job search: the job, its company and recruiter flattened; company users get
 * talent rows in the same shape (sex picks the row layout).
 */
public class JobSearchData {
    public int id;
    public String rong_uuid;
    public String job_name;
    public String job_address;
    public String address_city;
    public String salary_begin;
    public String salary_end;
    public int is_fulltime;
    public String company_name;
    public String company_title;
    public List<Integer> welfare;
    public String username;
    public String avatar;
    public int sex;
    public int age;
    public int height;
    public String weight;
    public String bwh;
    public String shoe_size;
    public int birthday;
    public List<String> label;
}
