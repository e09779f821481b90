package com.drarifen.xggplatform.ui.mvp.msg.im;

import io.rong.imkit.fragment.ConversationListFragment;

/**
 * The conversation list on the message tab; MsgFragment gives it ConversationListAdapterEx and the
 * types to list.
 */
public class TanConversationFragment extends ConversationListFragment {
}
