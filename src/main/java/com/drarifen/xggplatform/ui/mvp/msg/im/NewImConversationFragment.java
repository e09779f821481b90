/*
 * Conversation fragment that only replaces the message list adapter with
 * ImCoversationMessageListAdapterEx and inherits everything else from ImConversationFragment.
 */
package com.drarifen.xggplatform.ui.mvp.msg.im;

import android.content.Context;

import io.rong.imkit.widget.adapter.MessageListAdapter;

public class NewImConversationFragment extends ImConversationFragment{

    @Override
    public MessageListAdapter onResolveAdapter(Context context) {
        return new ImCoversationMessageListAdapterEx(context);
    }
}
