/*
 * Carries a request to exchange WeChat or phone contact details through the Rong IM library, as
 * content text and an integer type; SendWechatOrPhoneMessageProvide shows type 0 as a WeChat
 * request and any other value as a phone request. obtain builds an outgoing message, encode turns
 * it into UTF-8 JSON, and the byte-array constructor rebuilds it on receipt. writeToParcel and the
 * Parcel constructor move it between Android components. The JSON keys and the parcel order must
 * both be updated when a field is added.
 */
package com.drarifen.xggplatform.ui.mvp.msg.im.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag value identifies this type on the wire; the flags have the library store it and count it
 * as unread.
 */
@MessageTag(value = "seal:send", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class SendWechatOrPhoneMessageContent extends MessageContent {
    protected String extra;

    private static final String TAG = "SendWechatOrPhone";

    private String content;
    private int type;

    /**
     * Public static CREATOR required by Parcelable; it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<SendWechatOrPhoneMessageContent> CREATOR = new Parcelable.Creator<SendWechatOrPhoneMessageContent>() {

        @Override
        public SendWechatOrPhoneMessageContent createFromParcel(Parcel source) {
            return new SendWechatOrPhoneMessageContent(source);
        }

        @Override
        public SendWechatOrPhoneMessageContent[] newArray(int size) {
            return new SendWechatOrPhoneMessageContent[size];
        }
    };

    public SendWechatOrPhoneMessageContent() {
    }

    public static SendWechatOrPhoneMessageContent obtain(String content, int type) {
        SendWechatOrPhoneMessageContent message = new SendWechatOrPhoneMessageContent();
        message.setContent(content);
        message.setType(type);
        return message;
    }

    /**
     * Only keys present in the JSON are applied, so a payload without "type", such as
     * {"content":"hi"}, keeps type 0 and is shown as a WeChat request. A JSONException is logged
     * and ends parsing, with earlier keys already set.
     */
    public SendWechatOrPhoneMessageContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {

            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("content")) {
                setContent(jsonObj.optString("content"));
            }

            if (jsonObj.has("type")) {
                setType(jsonObj.optInt("type"));
            }
            if (jsonObj.has("extra")) {
                setExtra(jsonObj.optString("extra"));
            }

            if (jsonObj.has("user")) {
                setUserInfo(this.parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }

            if (jsonObj.has("mentionedInfo")) {
                setMentionedInfo(this.parseJsonToMentionInfo(jsonObj.getJSONObject("mentionedInfo")));
            }

        } catch (JSONException e) {
            Log.e("SendWechatOrPhone", "JSONException " + e.getMessage());
        }
    }

    /**
     * content and type are put unconditionally, while extra is dropped when null or empty; the
     * bytes are UTF-8 JSON, and null is returned only if that encoding fails.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("content", getContent());
            jsonObj.put("type", getType());

            if (!TextUtils.isEmpty(getExtra())) {
                jsonObj.put("extra", getExtra());
            }

            if (this.getJSONUserInfo() != null) {
                jsonObj.putOpt("user", this.getJSONUserInfo());
            }

            if (this.getJsonMentionInfo() != null) {
                jsonObj.putOpt("mentionedInfo", this.getJsonMentionInfo());
            }

        } catch (JSONException e) {
            Log.e(TAG, "JSONException " + e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor exactly: extra, content, type, user info, mention
     * info.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, type);
        ParcelUtils.writeToParcel(dest, getUserInfo());
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
    }

    /**
     * Reads in writeToParcel's order; type is read as an int in third place.
     */
    public SendWechatOrPhoneMessageContent(Parcel in) {
        setExtra(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setType(ParcelUtils.readIntFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
