// Stand-in for RongCloud IM's MessageContent: base of every message body. A body is a Parcelable
// that encodes itself to JSON bytes (encode) and is rebuilt by its byte[] constructor; it may carry
// the sender's UserInfo and a MentionedInfo.
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public abstract class MessageContent implements Parcelable {
    private UserInfo userInfo;
    private MentionedInfo mentionedInfo;

    public MessageContent() {
    }

    public abstract byte[] encode();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public MentionedInfo getMentionedInfo() {
        return mentionedInfo;
    }

    public void setMentionedInfo(MentionedInfo mentionedInfo) {
        this.mentionedInfo = mentionedInfo;
    }

    /** The attached user as {"id", "name", "portrait"}, or null when none is attached. */
    public JSONObject getJSONUserInfo() {
        if (userInfo == null || userInfo.getUserId() == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("id", userInfo.getUserId());
            json.put("name", userInfo.getName());
            if (userInfo.getPortraitUri() != null) {
                json.put("portrait", userInfo.getPortraitUri().toString());
            }
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    public UserInfo parseJsonToUserInfo(JSONObject json) {
        String portrait = json.optString("portrait");
        return new UserInfo(json.optString("id"), json.optString("name"),
                TextUtils.isEmpty(portrait) ? null : Uri.parse(portrait));
    }

    /** The mention as {"userIdList": [...], "mentionedContent"}, or null when there is none. */
    public JSONObject getJsonMentionInfo() {
        if (mentionedInfo == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            JSONArray ids = new JSONArray();
            if (mentionedInfo.getMentionedUserIdList() != null) {
                for (String id : mentionedInfo.getMentionedUserIdList()) {
                    ids.put(id);
                }
            }
            json.put("userIdList", ids);
            json.put("mentionedContent", mentionedInfo.getMentionedContent());
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    public MentionedInfo parseJsonToMentionInfo(JSONObject json) {
        List<String> ids = new ArrayList<>();
        JSONArray array = json.optJSONArray("userIdList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                ids.add(array.optString(i));
            }
        }
        return new MentionedInfo(ids, json.optString("mentionedContent", null));
    }
}
