package com.drarifen.xggplatform.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One video of a feed with its owner (a job seeker or a company's recruiter).
 */
public class VideoInfoListData implements Serializable {
    public int id;
    public int user_id;
    public int resume_id;
    public String username;
    public String avatar;
    public String company_name;
    public String company_title;
    public String description;
    public String cover;
    public String video_url;
    public int view;
    public List<String> label;
    /** Whether the signed-in user likes this video. */
    private boolean is_like;

    public boolean isIs_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }
}
