/*
 * RongIM UserInfo subclass carrying an extra info string; both constructors only pass through to
 * UserInfo.
 */
package com.drarifen.xggplatform.bean;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.model.UserInfo;

/**
 * 自定义融云UserInfo
 */
public class CUserInfo extends UserInfo {
    /**
     * 存自己的id或者存自己的对方的id（根据消息体分辨）
     */
    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * info is not read from the parcel, so it is null after this constructor.
     */
    public CUserInfo(Parcel in) {
        super(in);
    }

    public CUserInfo(String userId, String name, Uri portraitUri) {
        super(userId, name, portraitUri);
    }

    /**
     * Prints only info, not the inherited id, name or portrait.
     */
    @Override
    public String toString() {
        return "CUserInfo{" +
                "info='" + info + '\'' +
                '}';
    }
}
