// Stand-in for RongCloud IMKit's ConversationListAdapter: one row per conversation with the
// title and, below it, the latest message's summary (from its item provider) and time.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Items in this stub are plain Conversation objects, and each row shows only the title, summary
 * and time, unlike IMKit's ConversationListAdapter, whose items are UIConversation objects and
 * whose rows also show a portrait and an unread count.
 */
public class ConversationListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<Conversation> mList = new ArrayList<>();

    public ConversationListAdapter(Context context) {
        mContext = context;
    }

    /** Replaces the rows (stand-in helper for the list fragments). */
    public void setConversations(List<Conversation> conversations) {
        mList.clear();
        mList.addAll(conversations);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Conversation getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : newView(mContext, position, parent);
        bindView(v, position, getItem(position));
        return v;
    }

    protected View newView(Context context, int position, ViewGroup group) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        row.addView(title);
        row.addView(new TextView(context));
        return row;
    }

    @SuppressWarnings("unchecked")
    protected void bindView(View v, int position, Conversation data) {
        LinearLayout row = (LinearLayout) v;
        ((TextView) row.getChildAt(0)).setText(data.getConversationTitle());
        IContainerItemProvider.MessageProvider provider =
                RongIM.getInstance().getMessageTemplate(data.getLatestMessage().getClass());
        CharSequence summary = provider == null ? null : provider.getContentSummary(data.getLatestMessage());
        String time = DateFormat.format("MM-dd HH:mm", data.getSentTime()).toString();
        ((TextView) row.getChildAt(1)).setText(summary == null ? time : summary + "  " + time);
    }
}
