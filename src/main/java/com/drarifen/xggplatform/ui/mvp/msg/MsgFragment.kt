/*
 * Drives the message screen. On init it sets the ask/fans entry by user type, embeds a cached IM
 * conversation-list child fragment, routes the header icons and labels to one click handler, and
 * then asks the presenter for notification counts. The presenter answers later through
 * showNotificationsNum, which fills four badges and hides any whose count is zero. Clicks, both in
 * onClick and in the text-row adapter, open the matching detail activity. The ask/fans target
 * follows the same App user-type check used when the entry is drawn.
 */
package com.drarifen.xggplatform.ui.mvp.msg

import android.net.Uri
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import android.widget.TextView
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.mvp.BaseMVPFragment
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.NotificationsGroupData
import com.drarifen.xggplatform.config.STARTUS
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.ConversationListAdapterEx
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.ui.mvp.msg.attention.AttentionActivity
import com.drarifen.xggplatform.ui.mvp.msg.ask.AskActivity
import com.drarifen.xggplatform.ui.mvp.msg.comment.CommentActivity
import com.drarifen.xggplatform.ui.mvp.msg.fans.FansActivity
import com.drarifen.xggplatform.ui.mvp.msg.im.TanConversationFragment
import com.drarifen.xggplatform.ui.mvp.msg.like.LikeActivity
import com.drarifen.xggplatform.ui.mvp.msg.look.LookActivity
import com.drarifen.xggplatform.ui.mvp.msg.notification.NotificationActivity
import io.rong.imkit.RongContext
import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import kotlinx.android.synthetic.main.layout_message.*

class MsgFragment : BaseMVPFragment<MsgPrsenter>(), MsgContract.View, View.OnClickListener {

    // Views and listeners are set up first. The count request finishes asynchronously and later
    // arrives in showNotificationsNum.
    override fun init(v: View?) {
        initCList()
        mPresenter.getNotificationsNum()
    }

    override fun getPresenter(): MsgPrsenter {
        return MsgPrsenter()
    }

    override fun getLayout(): Int {
        return R.layout.layout_message
    }

    override fun showSatus(s: StatusError?, text: String?) {

    }

    override fun showError(text: String?) {

    }

    // Each count goes to a fixed badge: apply to askCount, vote to likeCount, comment to
    // commentCount, and view to lookWhoCount.
    override fun showNotificationsNum(info: NotificationsGroupData) {
        val askCountView = view!!.findViewById<TextView>(R.id.askCount)
        showTextNum(askCountView, info.getApply())

        val likeCountView = view!!.findViewById<TextView>(R.id.likeCount)
        showTextNum(likeCountView, info.getVote())

        val commentCountView = view!!.findViewById<TextView>(R.id.commentCount)
        showTextNum(commentCountView, info.getComment())

        val lookWhoCountView = view!!.findViewById<TextView>(R.id.lookWhoCount)
        showTextNum(lookWhoCountView, info.getView())
    }

    // Only zero hides the badge. For example, 3 shows "3" and makes it visible, 0 sets GONE so the
    // badge takes no space, and -1 would still show as "-1".
    fun showTextNum(text: TextView, num: Int) {
        if (num != 0) {
            text.text = num.toString()
            text.visibility = View.VISIBLE
        } else {
            text.visibility = View.GONE
        }
    }

    // Builds a four-row list whose items are the label strings themselves. The row click handler
    // compares the row text against the same strings to choose an activity, so any label added
    // here needs a matching when branch.
    fun initAdapter() {
        val data = ArrayList<String>()
        data.add(getString(R.string.like_and_collect))
        data.add(getString(R.string.comment))
        data.add(getString(R.string.attention))
        data.add(getString(R.string.notification))

        val adapter = object : BaseCommonAdapter<String>(
                activity,
                R.layout.layout_msg_item,
                data
        ) {

            override fun convert(holder: ViewHolder, t: String, position: Int) {
                holder.setText(R.id.text, t)
                // The listener is attached to the item's R.id.conversationlist view. A row whose
                // text matches no branch does nothing.
                holder.setOnClickListener(R.id.conversationlist) {
                    when (t) {
                        getString(R.string.like_and_collect) -> {
                            startToActivity(LikeActivity::class.java)
                        }
                        getString(R.string.comment) -> {
                            startToActivity(CommentActivity::class.java)
                        }
                        getString(R.string.attention) -> {
                            startToActivity(AttentionActivity::class.java)
                        }
                        getString(R.string.notification) -> {
                            startToActivity(NotificationActivity::class.java)
                        }
                    }

                }


            }
        }
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        // Registers a process-wide receive listener. It only logs the result code and the sender's
        // name and uId, and it returns false.
        RongIM.setOnReceiveMessageListener(object : RongIMClient.OnReceiveMessageListener {
            override fun onReceived(msg: Message?, code: Int): Boolean {
                Log.e("tt ", "code = ${code.toString()}")
                if (msg != null) {
                    val messageContent = msg.content
                    val userInfo = messageContent.userInfo
                    Log.e("msg ", "${userInfo.name}")
                    Log.e("msg ", "${msg.uId}")
                }
                return false
            }

        })
    }

    // Holds the conversation-list fragment. Only initConversationList assigns it, so every later
    // call reuses the same instance.
    var mConversationListFragment: Fragment? = null
    fun initCList() {
        // The same TOUSER check in onClick picks AskActivity or FansActivity, which keeps the icon
        // and label in step with the screen they open.
        if (App.getInstence().userType == STARTUS.TOUSER) {
            imgAskAndFans.setImageResource(R.drawable.ic_msg_ask)
            askAndFans.text = "申请"
        } else {
            imgAskAndFans.setImageResource(R.drawable.ic_msg_fans)
            askAndFans.text = "粉丝"
        }
        // replace discards any fragment already in the R.id.conversationlist container before
        // adding this one. show makes it visible if it was hidden.
        val fragment = initConversationList()
        childFragmentManager
                .beginTransaction()
                .replace(R.id.conversationlist, fragment)
                .show(fragment)
                .commit()

        // All eight views share onClick. Each icon and its label form a pair that opens the same
        // activity.
        imgAskAndFans.setOnClickListener(this)
        imgLike.setOnClickListener(this)
        imgComment.setOnClickListener(this)
        imgLookWho.setOnClickListener(this)
        askAndFans.setOnClickListener(this)
        like.setOnClickListener(this)
        comment.setOnClickListener(this)
        lookWho.setOnClickListener(this)
    }

    override fun onClick(v: View?) {

        // A null view matches no branch, so nothing starts.
        when (v?.id) {
            R.id.imgAskAndFans,
            R.id.askAndFans -> {
                if (App.getInstence().userType == STARTUS.TOUSER) {
                    startToActivity(AskActivity::class.java)
                } else {
                    startToActivity(FansActivity::class.java)
                }
            }
            R.id.imgLike,
            R.id.like -> {
                startToActivity(LikeActivity::class.java)
            }
            R.id.imgComment,
            R.id.comment -> {
                startToActivity(CommentActivity::class.java)


            }
            R.id.imgLookWho,
            R.id.lookWho -> {
                startToActivity(LookActivity::class.java)

            }
        }
    }

    // The first call builds the fragment, sets its adapter and uri, and caches it. Later calls
    // return the cached fragment unchanged, so its adapter and uri are set only once.
    fun initConversationList(): Fragment {
        if (mConversationListFragment == null) {
            val listFragment = TanConversationFragment()
            listFragment.setAdapter(ConversationListAdapterEx(RongContext.getInstance()))
            // In the RongIM conversation-list uri, each type's boolean decides whether that type
            // is merged into one aggregated entry. Here PRIVATE, GROUP, PUBLIC_SERVICE and
            // APP_PUBLIC_SERVICE are listed individually, while SYSTEM and DISCUSSION are
            // aggregated.
            val uri = Uri.parse("rong://${App.getInstence().packageName}")
                    .buildUpon()
                    .appendPath("conversationlist")
                    .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                    .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                    .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")
                    .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")
                    .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")
                    .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "true")
                    .build()
            val typelist = arrayOf(Conversation.ConversationType.PRIVATE,
                    Conversation.ConversationType.GROUP,
                    Conversation.ConversationType.PUBLIC_SERVICE,
                    Conversation.ConversationType.APP_PUBLIC_SERVICE,
                    Conversation.ConversationType.SYSTEM,
                    Conversation.ConversationType.DISCUSSION)
            listFragment.setUri(uri)
            mConversationListFragment = listFragment
            return listFragment
        } else {
            return mConversationListFragment!!
        }
    }

}
