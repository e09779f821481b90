package com.drarifen.xggplatform.bean;

/**
 * A user looked up by chat (rong) uuid: name and avatar for the chat list, id and phone for the
 * chat screen.
 */
public class UserInfoData {
    private int id;
    private String username;
    private String avatar;
    private String phone;

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }
}
