package com.drarifen.xggplatform.bean;

/**
 * A user who follows the signed-in user; pivot holds the follow itself.
 */
public class MyFansData {
    public String username;
    public String avatar;
    public PivotBean pivot;
    /** Whether the signed-in user follows this fan back. */
    private boolean isFollowedBy;

    public boolean isIsFollowedBy() {
        return isFollowedBy;
    }

    public void setIsFollowedBy(boolean isFollowedBy) {
        this.isFollowedBy = isFollowedBy;
    }

    public static class PivotBean {
        public int users_id;
        public String created_at;
    }
}
