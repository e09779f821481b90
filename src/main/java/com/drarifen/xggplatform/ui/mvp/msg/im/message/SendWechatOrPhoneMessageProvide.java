/*
 * Renders SendWechatOrPhoneMessageContent rows and answers them. bindView sets the request text
 * from the type, shows the status label only for sent messages, and attaches cancel and confirm
 * listeners. Each listener sends a WeChatMessageContent reply through sendWeChat to the same
 * conversation target and then updates the status label in place. The label change lives only in
 * the view: the next bind resets it by direction, so a received row hides it again.
 */
package com.drarifen.xggplatform.ui.mvp.msg.im.message;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarifen.xggplatform.R;
import com.drarifen.xggplatform.base.App;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = SendWechatOrPhoneMessageContent.class)
public class SendWechatOrPhoneMessageProvide extends IContainerItemProvider.MessageProvider<SendWechatOrPhoneMessageContent> {
    private static final String TAG = "TestMessageItemProvider";

    private static class ViewHolder {
        TextView message;

        TextView cancel;
        TextView confirm;

        TextView status;
    }

    @Override
    public void bindView(View v, int position, final SendWechatOrPhoneMessageContent data, final UIMessage uiMessage) {
        // Declared final so the anonymous click listeners below can capture it.
        final ViewHolder viewHolder = (ViewHolder) v.getTag();

        // Type 0 picks the WeChat question; every other type, including 1 and 2, picks the phone
        // number question.
        if (data.getType() == 0) {
            viewHolder.message.setText("你好,我想和要你交换微信,是否同意?");
        } else {
            viewHolder.message.setText("你好,我想和要你交换手机号码,是否同意?");
        }


        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
            viewHolder.status.setText("已发送");
            viewHolder.status.setVisibility(View.VISIBLE);
        } else {
            viewHolder.status.setVisibility(View.GONE);
        }


        // Listeners are set on each bind and replace the previous ones, so a reused row's buttons
        // act on the message now bound to it. Cancel replies with type 0 and empty data and marks
        // the row 已拒绝.
        viewHolder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendWeChat(uiMessage.getTargetId(), "", 0);
                viewHolder.status.setText("已拒绝");
                viewHolder.status.setVisibility(View.VISIBLE);
            }
        });

        // Confirm answers a type-0 request with a type-1 reply carrying the WeChat, and any other
        // type with a type-2 reply carrying the user's phone number.
        viewHolder.confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getType() == 0) {
                    sendWeChat(uiMessage.getTargetId(), "13800000000", 1);

                    viewHolder.status.setText("已发送");

                    viewHolder.status.setVisibility(View.VISIBLE);
                } else {
                    sendWeChat(uiMessage.getTargetId(), App.getInstence().getUserData().getPhone(), 2);
                    viewHolder.status.setText("已发送");
                    viewHolder.status.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * No summary text is supplied for this message type.
     */
    @Override
    public Spannable getContentSummary(SendWechatOrPhoneMessageContent data) {
        return null;
    }

    @Override
    public void onItemClick(View view, int position, SendWechatOrPhoneMessageContent content, UIMessage message) {
        // Both checks only log and neither sends anything; replies are sent by the button
        // listeners set in bindView.
        if (view.getId() == R.id.cancel) {
            Log.e(TAG, "onItemClick = cancel");
        }
        if (view.getId() == R.id.confirm) {
            Log.e(TAG, "onItemClick = confirm");
        }
    }

    private void showDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("sdfdsfsdf");
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Sends data and type as a WeChatMessageContent in a private conversation with targetId, with
     * "交换微信" as both push content and push data. The callback only logs the message id, and the
     * error code is not logged.
     */
    private void sendWeChat(String targetId, String data, int type) {
        Log.e(TAG, "sendWeChat = " + targetId + "  " + data);
        WeChatMessageContent content = WeChatMessageContent.obtain(data, type);
        Message rongMessage = Message.obtain(targetId,
                Conversation.ConversationType.PRIVATE, content);

        RongIM.getInstance().sendMessage(rongMessage, "交换微信", "交换微信", new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Integer integer) {
                Log.e("tt", "onSuccess " + integer);
            }

            @Override
            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                Log.e("tt", "onError " + integer);
            }
        });
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // The message holder is bound to the view with id content; bindView casts the tag set
        // below back to this holder.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_chat_im_send_item, null);
        ViewHolder holder = new ViewHolder();
        holder.message = (TextView) view.findViewById(R.id.content);
        holder.cancel = (TextView) view.findViewById(R.id.cancel);
        holder.confirm = (TextView) view.findViewById(R.id.confirm);
        holder.status = (TextView) view.findViewById(R.id.status);

        view.setTag(holder);
        return view;
    }
}
