// Stand-in for RongCloud IMKit's ConversationListFragment: the connected user's conversations,
// latest first, through the adapter given to setAdapter. setUri's rong://.../conversationlist URI
// lists the types to show as query parameter names (their true/false "aggregate" values are not
// used: every shown conversation has its own row). A tap opens the conversation through
// RongIM.startConversation. The list redraws whenever RongIM's messages or user info change.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment {
    private ConversationListAdapter mAdapter;
    private Uri mUri;

    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public void setAdapter(ConversationListAdapter adapter) {
        mAdapter = adapter;
    }

    public void setUri(Uri uri) {
        mUri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mAdapter == null) {
            mAdapter = new ConversationListAdapter(getActivity());
        }
        ListView list = new ListView(getActivity());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation c = mAdapter.getItem(position);
                RongIM.getInstance().startConversation(getActivity(), c.getConversationType(), c.getTargetId(),
                        c.getConversationTitle(), null);
            }
        });
        RongIM.getInstance().addChangeListener(mRefresh);
        refresh();
        return list;
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().removeChangeListener(mRefresh);
        super.onDestroyView();
    }

    /** Whether conversations of this type are listed. */
    protected boolean shows(Conversation.ConversationType type) {
        return mUri == null || mUri.getQueryParameter(type.getName()) != null;
    }

    private void refresh() {
        List<Conversation> shown = new ArrayList<>();
        for (Conversation c : RongIM.getInstance().getConversationList()) {
            if (shows(c.getConversationType())) {
                shown.add(c);
            }
        }
        mAdapter.setConversations(shown);
    }
}
