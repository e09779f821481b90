package com.drarifen.xggplatform.bean;

import java.util.List;

/**
 * The owner of a video as shown on the video detail screen.
 */
public class VIdeoUserInfoData {
    public String username;
    public String avatar;
    public String description;
    public List<Integer> welfare;
}
