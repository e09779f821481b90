package com.drarifen.xggplatform.bean;

import java.io.Serializable;

/**
 * A job in the list of a company or recruiter page.
 */
public class JobBean implements Serializable {
    public int id;
    public String job_name;
    public String salary_begin;
    public String salary_end;
    public String job_address;
    public String detail_address;
    public int sex;
    public int age;
    public int height;
}
