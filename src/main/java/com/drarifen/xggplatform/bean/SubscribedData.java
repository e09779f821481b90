package com.drarifen.xggplatform.bean;

/**
 * A job the job seeker saved.
 */
public class SubscribedData {
    public int id;
    public String job_name;
    public String salary_begin;
    public String salary_end;
    public String detail_address;
    public int age;
    public int sex;
    public int height;
}
