package com.drarifen.xggplatform.bean;

/**
 * One of the signed-in user's own videos.
 */
public class MyVideoData {
    public int id;
    public String video_url;
    public String cover;
    public String created_at;
}
