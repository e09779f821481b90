/*
 * Renders InviteMessageContent rows for the Rong IM kit. newView inflates the invite layout and
 * stores a ViewHolder as the view's tag. bindView casts that tag back, so it only accepts views
 * from newView. bindView picks the visible controls by message direction and fills the time,
 * address and contact text from the message.
 */
package com.drarifen.xggplatform.ui.mvp.msg.im.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarifen.xggplatform.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = InviteMessageContent.class)
public class InviteMessageProvider extends IContainerItemProvider.MessageProvider<InviteMessageContent> {


    /**
     * Static nested class, so each holder keeps no reference to the provider instance.
     */
    private static class ViewHolder {
        TextView time;
        TextView address;
        TextView name;
        TextView cancel;
        TextView confirm;
        TextView message;
        TextView status;
    }

    @Override
    public void bindView(View v, int position, final InviteMessageContent content, final UIMessage message) {
        ViewHolder viewHolder = (ViewHolder) v.getTag();

        Message.MessageDirection messageDirection = message.getMessageDirection();
        // Each branch sets all three visibilities because rows are reused: the sender sees only
        // the status label, and the receiver sees only confirm and cancel.
        if (messageDirection == Message.MessageDirection.SEND) {
            viewHolder.status.setVisibility(View.VISIBLE);
            viewHolder.confirm.setVisibility(View.GONE);
            viewHolder.cancel.setVisibility(View.GONE);
        } else {
            viewHolder.status.setVisibility(View.GONE);
            viewHolder.confirm.setVisibility(View.VISIBLE);
            viewHolder.cancel.setVisibility(View.VISIBLE);
        }

        // An empty value empties the TextView, so a rebound row keeps nothing of its last message.
        if (!TextUtils.isEmpty(content.getJobTime())) {
            viewHolder.time.setText(content.getJobTime());
        } else {
            viewHolder.time.setText("");
        }

        if (!TextUtils.isEmpty(content.getJobAddress())) {
            viewHolder.address.setText(content.getJobAddress());
        } else {
            viewHolder.address.setText("");
        }

        // Contact text is the person and call joined with no separator, shown only when both are
        // non-empty; for example "Manager" and "5550100" give "Manager5550100", while a missing
        // call leaves the text blank.
        if (!TextUtils.isEmpty(content.getJobMan()) && !TextUtils.isEmpty(content.getJobCall())) {
            viewHolder.name.setText(content.getJobMan() + content.getJobCall());
        } else {
            viewHolder.name.setText("");
        }


    }


    /**
     * Every invite shows this same fixed summary, whatever data holds.
     */
    @Override
    public Spannable getContentSummary(InviteMessageContent data) {
        return new SpannableString("这是一条自定义消息CustomizeMessage");
    }

    @Override
    public void onItemClick(View view, int position, InviteMessageContent content, UIMessage message) {
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_chat_im_send_invity_item, null);
        ViewHolder holder = new ViewHolder();
        holder.time = (TextView) view.findViewById(R.id.time);
        holder.address = (TextView) view.findViewById(R.id.address);
        holder.name = (TextView) view.findViewById(R.id.name);
        holder.cancel = (TextView) view.findViewById(R.id.cancel);
        holder.confirm = (TextView) view.findViewById(R.id.confirm);
        holder.status = (TextView) view.findViewById(R.id.status);

        // Setting the holder as the tag is what lets bindView find the views without searching
        // again.
        view.setTag(holder);
        return view;
    }


}
