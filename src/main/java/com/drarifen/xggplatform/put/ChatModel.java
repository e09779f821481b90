package com.drarifen.xggplatform.put;

/**
 * What a chat screen is about: the job and, for companies, the candidate's resume.
 */
public class ChatModel {
    private String job_id;
    private String resume_id;

    public void setJob_id(String job_id) {
        this.job_id = job_id;
    }

    public String getResume_id() {
        return resume_id;
    }

    public void setResume_id(String resume_id) {
        this.resume_id = resume_id;
    }
}
