package com.drarifen.xggplatform.ui.adapter

import android.content.Context

import io.rong.imkit.widget.adapter.ConversationListAdapter

/**
 * Conversation list adapter of the message tab and of the sub-list screen
 * (SubConversationListAdapterEx is this class).
 */
class ConversationListAdapterEx(context: Context?) : ConversationListAdapter(context)
