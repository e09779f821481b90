package com.drarifen.xggplatform.ui.mvp.msg.im.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarifen.xggplatform.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * Draws WeChatMessageContent answers in the request row's layout, with its buttons and status
 * hidden: an answer only shows its text.
 */
@ProviderTag(messageContent = WeChatMessageContent.class)
public class WeChatMessageProvide extends IContainerItemProvider.MessageProvider<WeChatMessageContent> {

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_chat_im_send_item, null);
        view.findViewById(R.id.cancel).setVisibility(View.GONE);
        view.findViewById(R.id.confirm).setVisibility(View.GONE);
        view.findViewById(R.id.status).setVisibility(View.GONE);
        view.setTag(view.findViewById(R.id.content));
        return view;
    }

    @Override
    public void bindView(View v, int position, WeChatMessageContent content, UIMessage message) {
        ((TextView) v.getTag()).setText(getText(content));
    }

    @Override
    public Spannable getContentSummary(WeChatMessageContent data) {
        return new SpannableString(getText(data));
    }

    @Override
    public void onItemClick(View view, int position, WeChatMessageContent content, UIMessage message) {
    }

    /**
     * Type 0 is a refusal, type 2 shows the phone number it carries; any other type shows the
     * WeChat it carries.
     */
    private String getText(WeChatMessageContent content) {
        if (content.getType() == 0) {
            return "已拒绝交换微信";
        }
        if (content.getType() == 2) {
            return "手机号: " + content.getContent();
        }
        return "微信号: " + content.getContent();
    }
}
