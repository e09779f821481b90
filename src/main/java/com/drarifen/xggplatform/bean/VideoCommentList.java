package com.drarifen.xggplatform.bean;

/**
 * One comment on a video, with its author and, for a reply, the comment it answers.
 */
public class VideoCommentList {
    public int video_id;
    public int comment_fid;
    public String comment;
    public String created_at;
    public String updated_at;
    public OwnerBean owner;
    public VideoCommentList father;

    public static class OwnerBean {
        public String username;
        public String avatar;
    }
}
