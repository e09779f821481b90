package com.drarifen.xggplatform.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A company's page: profile and open jobs; address is filled in by the screen.
 */
public class JobCompanyInfoData implements Serializable {
    public CompanyBean company;
    public List<JobBean> job;
    public String address;

    public static class CompanyBean implements Serializable {
        public String company_name;
        public String industry;
        public int scale;
        public String description;
        public String company_video;
    }
}
