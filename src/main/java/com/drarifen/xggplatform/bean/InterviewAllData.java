package com.drarifen.xggplatform.bean;

/**
 * An interview invitation with the job details and the inviting company.
 */
public class InterviewAllData {
    /** Stage code; each tab of the interview list shows one code (seeker 1, 2, 5; company 3, 2, 5). */
    public int status;
    public DataBean data;
    public CompanyBean company;
    public JobDetailBean job_detail;

    public static class DataBean {
        public String job_name;
        public String invite_at;
        public String call;
    }

    public static class CompanyBean {
        public String company_name;
    }

    public static class JobDetailBean {
        public int is_fulltime;
    }
}
