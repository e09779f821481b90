// Stand-in for RongCloud IMKit's ConversationFragment: one conversation's messages (through the
// adapter from onResolveAdapter) above a text box that sends TextMessages. The conversation comes
// from the hosting activity's data URI, rong://<package>/conversation/<type name>?targetId=<id>,
// as RongIM.startConversation builds it. The list redraws whenever RongIM's messages change.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends only plain text from an EditText and a send button in this stub, unlike IMKit's
 * ConversationFragment, whose input bar also offers emoji, voice and plugin input.
 */
public class ConversationFragment extends Fragment {
    private Conversation.ConversationType mType;
    private String mTargetId;
    private ListView mList;
    private MessageListAdapter mAdapter;

    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    /** The message list, for subclasses that add header views. */
    protected ListView getListView() {
        return mList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        Uri uri = getActivity().getIntent().getData();
        if (uri != null) {
            mType = Conversation.ConversationType.fromName(uri.getLastPathSegment());
            mTargetId = uri.getQueryParameter("targetId");
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        mList = new ListView(context);
        mList.setDivider(null);
        mAdapter = onResolveAdapter(context);
        mList.setAdapter(mAdapter);
        root.addView(mList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bar = new LinearLayout(context);
        final EditText input = new EditText(context);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (TextUtils.isEmpty(text) || mTargetId == null) {
                    return;
                }
                RongIM.getInstance().sendMessage(Message.obtain(mTargetId, mType, TextMessage.obtain(text)),
                        null, null, null);
                input.setText("");
            }
        });
        bar.addView(send);
        root.addView(bar);

        RongIM.getInstance().addChangeListener(mRefresh);
        refresh();
        return root;
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().removeChangeListener(mRefresh);
        super.onDestroyView();
    }

    private void refresh() {
        List<UIMessage> rows = new ArrayList<>();
        for (Message m : RongIM.getInstance().getMessages(mType, mTargetId)) {
            rows.add(UIMessage.obtain(m));
        }
        mAdapter.setMessages(rows);
        mList.setSelection(mList.getCount() - 1);
    }
}
