/*
 * Carries a job card through the RongCloud IM library in two forms: encode() and the byte[]
 * constructor turn it into and out of a UTF-8 JSON object, while writeToParcel, the Parcel
 * constructor and CREATOR move it between Android components. Both forms carry the four string
 * fields and the UserInfo held by the MessageContent base. obtain() fills a new card with values
 * already formatted for display, such as the pay range as one string.
 */
package com.drarifen.xggplatform.ui.mvp.msg.im;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A job card: the job's name, pay, full-time flag and company. JobMessageItemProvider draws it in
 * full; ImCoversationMessageListAdapterEx shows only the company name.
 */
@MessageTag(value = "seal:job", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class JobMessageContent extends MessageContent {

    private static final String TAG = "JobMessageContent";

    private String job_name;
    private String salary;
    /**
     * "1" is full-time; JobMessageItemProvider shows any other value as part-time.
     */
    private String is_fulltime;
    private String company_name;

    /**
     * Parcelable requires this static CREATOR; it rebuilds each card through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<JobMessageContent> CREATOR = new Parcelable.Creator<JobMessageContent>() {

        @Override
        public JobMessageContent createFromParcel(Parcel source) {
            return new JobMessageContent(source);
        }

        @Override
        public JobMessageContent[] newArray(int size) {
            return new JobMessageContent[size];
        }
    };

    public JobMessageContent() {
    }

    public static JobMessageContent obtain(String job_name, String salary, String is_fulltime, String company_name) {
        JobMessageContent content = new JobMessageContent();
        content.setJob_name(job_name);
        content.setSalary(salary);
        content.setIs_fulltime(is_fulltime);
        content.setCompany_name(company_name);
        return content;
    }

    /**
     * Decodes the JSON written by encode().
     */
    public JobMessageContent(byte[] data) {
        String jsonStr = null;
        try {
            // Java guarantees UTF-8 support, so the empty catch is not expected to run.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // optString gives an empty string for a missing key, and encode() drops any key whose
            // value is null. So a card sent with a null company_name arrives with company_name ""
            // rather than null.
            setJob_name(jsonObj.optString("job_name"));
            setSalary(jsonObj.optString("salary"));
            setIs_fulltime(jsonObj.optString("is_fulltime"));
            setCompany_name(jsonObj.optString("company_name"));
            // The user object is written only when present, so it is read only when has() finds
            // it.
            if (jsonObj.has("user")) {
                setUserInfo(this.parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
        } catch (JSONException e) {
            // A payload that fails to parse is only logged: setters that already ran keep their
            // values and the rest stay null.
            Log.e(TAG, "JSONException " + e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("job_name", getJob_name());
            jsonObj.put("salary", getSalary());
            jsonObj.put("is_fulltime", getIs_fulltime());
            jsonObj.put("company_name", getCompany_name());
            if (this.getJSONUserInfo() != null) {
                jsonObj.putOpt("user", this.getJSONUserInfo());
            }
        } catch (JSONException e) {
            Log.e(TAG, "JSONException " + e.getMessage());
        }

        try {
            // The byte[] constructor decodes these bytes with the same charset.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return null;
    }

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads back in this order.
        ParcelUtils.writeToParcel(dest, job_name);
        ParcelUtils.writeToParcel(dest, salary);
        ParcelUtils.writeToParcel(dest, is_fulltime);
        ParcelUtils.writeToParcel(dest, company_name);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    /**
     * Reads in writeToParcel's order: the four strings, then UserInfo. Each string is read the
     * same way, so changing one order without the other would silently shift values between
     * fields.
     */
    public JobMessageContent(Parcel in) {
        setJob_name(ParcelUtils.readFromParcel(in));
        setSalary(ParcelUtils.readFromParcel(in));
        setIs_fulltime(ParcelUtils.readFromParcel(in));
        setCompany_name(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public String getJob_name() {
        return job_name;
    }

    public void setJob_name(String job_name) {
        this.job_name = job_name;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getIs_fulltime() {
        return is_fulltime;
    }

    public void setIs_fulltime(String is_fulltime) {
        this.is_fulltime = is_fulltime;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }
}
