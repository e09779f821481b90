// Stand-in for RongCloud IMKit's MessageListAdapter: the message list of a conversation screen.
// Each row holds the sender's name and, below it, the view the item provider registered for the
// message content's class makes (newView) and fills (bindView); sent rows sit on the right,
// received ones on the left. Tapping the provider's view calls its onItemClick.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<UIMessage> mList = new ArrayList<>();

    private static class RowHolder {
        TextView name;
        View content;
        IContainerItemProvider.MessageProvider provider;
    }

    public MessageListAdapter(Context context) {
        mContext = context;
    }

    /** Replaces the rows (stand-in helper for the conversation fragment). */
    public void setMessages(List<UIMessage> messages) {
        mList.clear();
        mList.addAll(messages);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mList.get(position).getMessage().getMessageId();
    }

    /** Rows are made fresh for each position, so a row always suits its message's provider. */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = newView(mContext, position, parent);
        bindView(v, position, getItem(position));
        return v;
    }

    protected View newView(Context context, int position, ViewGroup group) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        RowHolder holder = new RowHolder();
        holder.name = new TextView(context);
        row.addView(holder.name);
        holder.provider = RongIM.getInstance().getMessageTemplate(getItem(position).getContent().getClass());
        holder.content = holder.provider != null ? holder.provider.newView(context, row) : new TextView(context);
        row.addView(holder.content);
        row.setTag(holder);
        return row;
    }

    @SuppressWarnings("unchecked")
    protected void bindView(View v, final int position, final UIMessage data) {
        final RowHolder holder = (RowHolder) v.getTag();
        boolean sent = data.getMessageDirection() == Message.MessageDirection.SEND;
        ((LinearLayout) v).setGravity(sent ? Gravity.END : Gravity.START);
        UserInfo sender = data.getUserInfo();
        holder.name.setText(sender != null ? sender.getName() : data.getSenderUserId());
        if (holder.provider == null) {
            // No provider for this type: show its wire name.
            ((TextView) holder.content).setText("[" + data.getContent().getClass().getAnnotation(MessageTag.class).value() + "]");
            return;
        }
        holder.provider.bindView(holder.content, position, data);
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.provider.onItemClick(view, position, data.getContent(), data);
            }
        });
    }
}
