package com.drarifen.xggplatform.ui.mvp.msg.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * The answer to a SendWechatOrPhoneMessageContent request, sent by SendWechatOrPhoneMessageProvide:
 * type 0 with empty content declines, type 1 carries the answerer's WeChat in content and type 2
 * the answerer's phone number. It keeps the request's fields and wire format under its own tag,
 * so WeChatMessageProvide draws it.
 */
@MessageTag(value = "seal:wechat", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class WeChatMessageContent extends SendWechatOrPhoneMessageContent {

    public static final Parcelable.Creator<WeChatMessageContent> CREATOR = new Parcelable.Creator<WeChatMessageContent>() {

        @Override
        public WeChatMessageContent createFromParcel(Parcel source) {
            return new WeChatMessageContent(source);
        }

        @Override
        public WeChatMessageContent[] newArray(int size) {
            return new WeChatMessageContent[size];
        }
    };

    public WeChatMessageContent() {
    }

    public static WeChatMessageContent obtain(String content, int type) {
        WeChatMessageContent message = new WeChatMessageContent();
        message.setContent(content);
        message.setType(type);
        return message;
    }

    public WeChatMessageContent(byte[] data) {
        super(data);
    }

    public WeChatMessageContent(Parcel in) {
        super(in);
    }
}
