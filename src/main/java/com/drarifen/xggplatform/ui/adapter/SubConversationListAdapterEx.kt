package com.drarifen.xggplatform.ui.adapter

/**
 * The sub-list screen uses the same adapter as the message tab's conversation list.
 */
typealias SubConversationListAdapterEx = ConversationListAdapterEx
