/*
 * Shows JobMessageContent messages in the RongCloud conversation list as a custom row with the
 * company name, and hands every other message to the stock MessageListAdapter. getView ignores
 * convertView and calls newView and then bindView for each position, so every row is built fresh.
 * newView picks the layout from the item's content type and stores a ViewHolder as the view's tag.
 * bindView reads that tag back, so both methods must classify the same item the same way.
 */
package com.drarifen.xggplatform.ui.mvp.msg.im

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.drarifen.xggplatform.R

import io.rong.imkit.model.UIMessage
import io.rong.imkit.widget.adapter.MessageListAdapter
import io.rong.imlib.model.UserInfo
import io.rong.message.TextMessage

/**
 * Adapter that gives JobMessageContent messages their own row layout and leaves every other
 * message to the stock MessageListAdapter.
 */
class ImCoversationMessageListAdapterEx(context: Context?) : MessageListAdapter(context) {



    /**
     * Kept so that newView can inflate with the adapter's own context instead of the context
     * passed to it.
     */
    var context: Context? = context

    /**
     * Builds the row through this class's newView and bindView, so the custom JobMessageContent
     * branch is used even though the base getView is bypassed.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var v: View = newView(context, position, parent)

        var data: UIMessage = getItem(position)
        bindView(v, position, data)

        return v;
    }

    /**
     * Attached only to rows inflated for JobMessageContent; stock rows carry whatever tag the base
     * adapter sets.
     */
    class ViewHolder {
        var text: TextView? = null

    }

    override fun newView(context: Context?, position: Int, group: ViewGroup?): View {
        val data = getItem(position)
        if (data != null) {
            if (data.message.content is TextMessage) {
                var contettMsg: TextMessage = data.message.content as TextMessage
                val extraMsg: String? = contettMsg.extra
            }
        }
        if (data.message.content is JobMessageContent) {
            Log.w("TT newView", data.conversationType.name)
            if (data.userInfo != null) {
                var user: UserInfo? = data.userInfo
                Log.w("TT newView", user?.name)
            }

            Log.w("TT newView", data.messageDirection.name)
            // Inflated with a null parent, so the item layout's root layout params are not applied
            // against the list.
            var v: View =
                    LayoutInflater.from(this.context).inflate(R.layout.layout_chat_im_company_item, null)
            var holder = ViewHolder()
            holder.text = v.findViewById(R.id.text)
            // bindView casts this tag back to ViewHolder, which only works for rows created in
            // this branch.
            v.setTag(holder)
            return v

        } else {
            return super.newView(this.context, position, group)
        }


    }

    override fun bindView(v: View, position: Int, data: UIMessage) {
        var extra: String? = data.extra
        var msg = data.message

        if (msg != null) {
            if (msg.extra != null) {

            }
        }

        if (data.content is JobMessageContent) {
            Log.w("TT bindView bindView", data.conversationType.name)
            if (data.userInfo != null) {
                var user: UserInfo = data.userInfo
                Log.w("TT bindView bindView", user.name)
            }

            Log.w("TT bindView bindView", data.messageDirection.name)
            // Safe only because newView tagged this same row with a ViewHolder when it saw
            // JobMessageContent.
            var holder = v.tag as ViewHolder
            if (holder.text != null) {
                holder.text!!.text = (data.message.content as JobMessageContent).company_name
            }
        } else {


            super.bindView(v, position, data)
        }

    }
}
