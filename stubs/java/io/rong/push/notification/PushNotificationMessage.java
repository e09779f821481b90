// Stand-in for RongCloud push's PushNotificationMessage: what a push notification carries (the
// conversation it belongs to, its text and data).
package io.rong.push.notification;

import android.os.Parcel;
import android.os.Parcelable;

public class PushNotificationMessage implements Parcelable {
    /**
     * Only three fields; RongCloud's PushNotificationMessage also carries the conversation type,
     * sender and push title, among others.
     */
    private String targetId;
    private String pushContent;
    private String pushData;

    public static final Creator<PushNotificationMessage> CREATOR = new Creator<PushNotificationMessage>() {
        @Override
        public PushNotificationMessage createFromParcel(Parcel source) {
            return new PushNotificationMessage(source.readString(), source.readString(), source.readString());
        }

        @Override
        public PushNotificationMessage[] newArray(int size) {
            return new PushNotificationMessage[size];
        }
    };

    public PushNotificationMessage(String targetId, String pushContent, String pushData) {
        this.targetId = targetId;
        this.pushContent = pushContent;
        this.pushData = pushData;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getPushData() {
        return pushData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(targetId);
        dest.writeString(pushContent);
        dest.writeString(pushData);
    }
}
