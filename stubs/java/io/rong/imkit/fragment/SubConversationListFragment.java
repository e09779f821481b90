// Stand-in for RongCloud IMKit's SubConversationListFragment: the conversation list narrowed to
// the one type named by the hosting activity's data URI parameter "type" (all types without it).
package io.rong.imkit.fragment;

import android.net.Uri;

import io.rong.imlib.model.Conversation;

public class SubConversationListFragment extends ConversationListFragment {

    @Override
    protected boolean shows(Conversation.ConversationType type) {
        Uri data = getActivity().getIntent().getData();
        String only = data == null ? null : data.getQueryParameter("type");
        return only == null || only.equals(type.getName());
    }
}
