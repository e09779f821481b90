/*
 * Carries a job invitation through the Rong IM library: an id, job name, address, time, contact
 * person and contact call, plus the library's extra, user and mention data. A message is built
 * with obtain, turned into UTF-8 JSON by encode for sending, and rebuilt from received bytes by
 * the byte-array constructor. The Parcel constructor and writeToParcel move it between Android
 * components. JSON keys and parcel order are separate formats, so a new field must be added to
 * encode, the byte-array constructor, writeToParcel and the Parcel constructor together.
 */
package com.drarifen.xggplatform.ui.mvp.msg.im.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag value names this message type on the wire and must match on both ends; the flags have
 * the library store the message and count it as unread.
 */
@MessageTag(value = "seal:invite", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class InviteMessageContent extends MessageContent {
    /**
     * Optional free text, written to JSON only when non-empty and always written to the parcel.
     */
    private String extra;

    private static final String TAG = "InviteMessageContent";

    private String content;
    private int id;
    private String jobName;
    private String jobAddress;
    private String jobTime;
    private String jobMan;
    private String jobCall;


    /**
     * Android requires this public static CREATOR to rebuild the object from a Parcel; it
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<InviteMessageContent> CREATOR = new Parcelable.Creator<InviteMessageContent>() {

        @Override
        public InviteMessageContent createFromParcel(Parcel source) {
            return new InviteMessageContent(source);
        }

        @Override
        public InviteMessageContent[] newArray(int size) {
            return new InviteMessageContent[size];
        }
    };

    public InviteMessageContent() {
    }

    // The job name is also used as the message content
    public static InviteMessageContent obtain(int id, String jobName, String jobAddress, String jobTime, String jobMan, String jobCall) {
        InviteMessageContent message = new InviteMessageContent();
        message.setContent(jobName);
        message.setId(id);
        message.setJobName(jobName);
        message.setJobTime(jobTime);
        message.setJobMan(jobMan);
        message.setJobCall(jobCall);
        message.setJobAddress(jobAddress);

        // Each field is logged at error level under the tag "tt" on every obtain call.
        Log.e("tt","id = "+id);
        Log.e("tt","jobName = "+jobName);
        Log.e("tt","jobTime = "+jobTime);
        Log.e("tt","jobMan = "+jobMan);
        Log.e("tt","jobCall = "+jobCall);
        Log.e("tt","jobAddress = "+jobAddress);
        return message;
    }

    /**
     * Fills fields only for keys present in the JSON, so missing keys leave strings null and id 0;
     * for example {"jobName":"Cook"} gives jobName "Cook" and id 0. A JSONException is logged and
     * stops parsing, and keys read before it stay set, as when "user" is not a JSON object and
     * mentionedInfo is then never read.
     */
    public InviteMessageContent(byte[] data) {
        String jsonStr = null;
        try {
            // UTF-8 is supported on every Java platform, so this catch is not expected to run.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {

            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("content")) {
                setContent(jsonObj.optString("content"));
            }

            if (jsonObj.has("id")) {
                setId(jsonObj.optInt("id"));
            }

            if (jsonObj.has("jobName")) {
                setJobName(jsonObj.optString("jobName"));
            }

            if (jsonObj.has("jobAddress")) {
                setJobAddress(jsonObj.optString("jobAddress"));
            }

            if (jsonObj.has("jobMan")) {
                setJobMan(jsonObj.optString("jobMan"));
            }

            if (jsonObj.has("jobCall")) {
                setJobCall(jsonObj.optString("jobCall"));
            }
            if (jsonObj.has("jobTime")) {
                setJobTime(jsonObj.optString("jobTime"));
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
            Log.e("InviteMessageContent", "JSONException " + e.getMessage());
        }
    }

    /**
     * content and id are put unconditionally, while each job string and extra is omitted when null
     * or empty, so an empty jobName sent here comes back as null after decoding.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("content", getContent());
            jsonObj.put("id", getId());

            if (!TextUtils.isEmpty(getJobName())) {
                jsonObj.put("jobName", getJobName());
            }

            if (!TextUtils.isEmpty(getJobAddress())) {
                jsonObj.put("jobAddress", getJobAddress());
            }

            if (!TextUtils.isEmpty(getJobMan())) {
                jsonObj.put("jobMan", getJobMan());
            }

            if (!TextUtils.isEmpty(getJobCall())) {
                jsonObj.put("jobCall", getJobCall());
            }
            if (!TextUtils.isEmpty(getJobTime())) {
                jsonObj.put("jobTime", getJobTime());
            }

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
            RLog.e(TAG, "JSONException " + e.getMessage());
        }

        try {
            // Returns the JSON as UTF-8 bytes; null is returned only if that encoding fails.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        return null;
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor field for field:
     * extra, content, id, the five job strings, user info, then mention info.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, id);
        ParcelUtils.writeToParcel(dest, jobName);
        ParcelUtils.writeToParcel(dest, jobAddress);
        ParcelUtils.writeToParcel(dest, jobMan);
        ParcelUtils.writeToParcel(dest, jobCall);
        ParcelUtils.writeToParcel(dest, jobTime);
        ParcelUtils.writeToParcel(dest, getUserInfo());
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them; swapping two reads would assign,
     * for example, jobAddress to jobName, because both are strings.
     */
    public InviteMessageContent(Parcel in) {
        setExtra(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setId(ParcelUtils.readIntFromParcel(in));
        setJobName(ParcelUtils.readFromParcel(in));
        setJobAddress(ParcelUtils.readFromParcel(in));
        setJobMan(ParcelUtils.readFromParcel(in));
        setJobCall(ParcelUtils.readFromParcel(in));
        setJobTime(ParcelUtils.readFromParcel(in));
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getJobAddress() {
        return jobAddress;
    }

    public void setJobAddress(String jobAddress) {
        this.jobAddress = jobAddress;
    }

    public String getJobTime() {
        return jobTime;
    }

    public void setJobTime(String jobTime) {
        this.jobTime = jobTime;
    }

    public String getJobMan() {
        return jobMan;
    }

    public void setJobMan(String jobMan) {
        this.jobMan = jobMan;
    }

    public String getJobCall() {
        return jobCall;
    }

    public void setJobCall(String jobCall) {
        this.jobCall = jobCall;
    }
}
