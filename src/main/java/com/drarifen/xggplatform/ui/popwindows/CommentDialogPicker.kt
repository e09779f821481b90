/*
 * Shows a video's comments in a bottom panel with pull-to-refresh paging, and lets the user send a
 * new comment from an input box. The constructor inflates the layout, sets up the list and refresh
 * callbacks, and sizes the panel. getCommentList feeds each fetched page through showCommentList
 * into the shared adapter and advances page. Tapping any row, or its nested parent row, stores
 * that comment's comment_fid and video_id in fid and vid, which the send action then passes to
 * submitComment. A successful send clears the input and reloads the list.
 */
package com.drarifen.xggplatform.ui.popwindows

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout
import com.lemonjun.pickerview.view.BasePickerView
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.api.APIServer
import com.drarifen.xggplatform.api.NetCheckerSubscriber
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.VideoCommentList
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.ui.mvp.video.tosuer.videoinfo.VideoInfoContract
import com.drarifen.xggplatform.utils.DateTimeTools

import java.util.ArrayList
import java.util.HashMap

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CommentDialogPicker : BasePickerView {

    /**
     * Video id passed to every list request; set only by the constructor.
     */
    var id = 0
    /**
     * Starts at 0 and changes only on a row tap; it is sent as comment_fid with each submission.
     */
    var fid = 0
    /**
     * Starts equal to id; a row tap replaces it with that row's video_id, so later sends use the
     * tapped row's value.
     */
    var vid = 0
    var context: Context? = null
    var list: RecyclerView?=null

    var refresh: PullToRefreshLayout?=null

    /**
     * Next value sent as offset; refresh resets it to 1 and each delivered page adds 1.
     */
    var page = 1
    var adapter: BaseCommonAdapter<VideoCommentList>? = null

    /**
     * The layout must be inflated into contentContainer before initView looks up views, and
     * context must be set first because initAdapter builds the adapter with it.
     */
    constructor(c: Context, id: Int) : super(c) {
        LayoutInflater.from(c).inflate(R.layout.layout_comment_list, contentContainer)
        this.id = id
        this.vid = id
        context = c
        initView()

        setHeight()
    }

    /**
     * Builds the panel with id 0, which is then used for both the list request and vid.
     */
    constructor(c: Context) : this(c, 0)

    /**
     * Appends instead of replacing, so refresh depends on the earlier adapter.clear(). Example:
     * after a refresh page is 1, the first result moves it to 2, and the next loadMore requests
     * offset 2. An empty result still increments page.
     */
    fun showCommentList(d: List<VideoCommentList>) {
        (findViewID(R.id.title) as TextView).text = "评论"
        adapter?.add(d)
        adapter?.notifyDataSetChanged()
        page++
        refresh?.finishLoadMore()
        refresh?.finishRefresh()
    }

    override fun setCustomFont(typeface: Typeface) {

    }

    fun findViewID(id: Int): View {
        return findViewById(id)
    }

    fun setOnClickListener(id: Int, l: View.OnClickListener) {
        findViewById(id).setOnClickListener(l)
    }

    /**
     * Pins the panel to the bottom at 70% of screen height, e.g. 1920 px gives 1344 px. It throws
     * if context is null or is not an Activity.
     */
    fun setHeight() {
        val height = context?.resources?.displayMetrics?.heightPixels!!
        val lp = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , (height * 0.7).toInt()
                , Gravity.BOTTOM)
        hasSoftKeys((context as Activity).windowManager)
        contentContainer.layoutParams = lp
    }

    fun initView() {
        refresh = findViewById(R.id.refresh) as PullToRefreshLayout?
        list = findViewById(R.id.list) as RecyclerView?
        initAdapter()
        // A pull-down clears rows and restarts from page 1; loadMore keeps the current page, which
        // showCommentList has already advanced.
        refresh?.setRefreshListener(object : BaseRefreshListener {
            override fun refresh() {
                adapter?.clear()
                page = 1
                getCommentList(id, page)
            }

            override fun loadMore() {
                getCommentList(id, page)
            }

        })
        // Runs after the listener is registered so that the refresh it starts can reach
        // getCommentList.
        refresh?.autoRefresh()
        val edit = findViewById(R.id.lyvtxtSend) as EditText

        edit.inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE
        edit.setSingleLine(false)

        // Only the send action submits, and blank text is ignored. Every action returns true, so
        // each editor event counts as handled.
        edit.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (TextUtils.isEmpty(edit.text.toString())) {
                    return@OnEditorActionListener true
                }
                // Sends the fid and vid set by the last row tap, or the constructor values if no
                // row was tapped.
                submitComment(vid, fid, edit.text.toString(), object : VideoInfoContract.CallBackComment {
                    override fun showComment() {
                        edit.setText("")
                    }

                })
            }
            true
        })
    }

    fun initAdapter() {
        val data = ArrayList<VideoCommentList>()
        // Each row shows the owner's avatar and name, the text, and updated_at formatted by
        // DateTimeTools.
        adapter = object : BaseCommonAdapter<VideoCommentList>(context, R.layout.layout_pop_comment_item, data) {
            override fun convert(holder: ViewHolder, t: VideoCommentList, position: Int) {
                holder.setAvatarUrl(R.id.img, t.owner.avatar)
                holder.setText(R.id.name, t.owner.username)
                holder.setText(R.id.content, t.comment)
                holder.setText(R.id.time, DateTimeTools.getTimeNow(t.updated_at))
                // Tapping a row only records its ids; nothing is sent until the user presses send.
                holder.setOnClickListener(R.id.layout, object : View.OnClickListener {
                    override fun onClick(view: View) {
                        fid = t.comment_fid
                        vid = t.video_id
                    }
                })
                // Show the parent comment in a nested list; a row without one empties it
                if (t.father != null) {
                    val recyclerView = holder.getView(R.id.list) as RecyclerView
                    val data = ArrayList<VideoCommentList>()
                    data.add(t.father);
                    // The nested list holds one item, the parent comment, and shows its
                    // created_at. A tap on it sets fid and vid in the same way as a top-level row.
                    val adapter = object : BaseCommonAdapter<VideoCommentList>(mContext, R.layout.layout_pop_comment_item, data) {
                        override fun convert(holder: ViewHolder?, t: VideoCommentList, position: Int) {

                            holder?.setAvatarUrl(R.id.img, t.owner.avatar)
                            holder?.setText(R.id.name, t.owner.username)
                            holder?.setText(R.id.content, t.comment)
                            holder?.setText(R.id.time, DateTimeTools.getTimeNow(t.created_at))
                            holder?.setOnClickListener(R.id.layout, object : View.OnClickListener {
                                override fun onClick(view: View) {
                                    fid = t.comment_fid
                                    vid = t.video_id
                                }
                            })
                        }

                    }
                    recyclerView.layoutManager = LinearLayoutManager(mContext)
                    recyclerView.adapter = adapter
                } else {
                    (holder.getView(R.id.list) as RecyclerView).adapter = null
                }

            }

        }
        list?.layoutManager = LinearLayoutManager(context)
        list?.adapter = adapter
    }

    /**
     * Sends page as offset with a fixed limit of 10. The request runs on the io scheduler and its
     * results arrive on the main thread, where the views are updated.
     */
    fun getCommentList(id: Int, page: Int) {
        val map = HashMap<String, String>()
        map.put("token", App.getInstence().userData.access_token)
        map.put("offset", page.toString())
        map.put("limit", "10")
        APIServer.getInstence().server
                .getVieoCommentList(id, map)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<List<VideoCommentList>>>() {

                    // Both stop calls end whichever indicator, refresh or load-more, is active, so
                    // a failed request does not leave the list loading.
                    override fun onError(e: Throwable?) {
                        refresh?.finishLoadMore()
                        refresh?.finishRefresh()
                    }

                    override fun onNext(t: BaseData<List<VideoCommentList>>?) {
                        // Throws if the response or its result is null.
                        showCommentList(t?.result!!)
                    }

                    override fun onCompleted() {

                    }

                    override fun onNoNetError() {
                        refresh?.finishLoadMore()
                        refresh?.finishRefresh()
                    }


                })
    }

    /**
     * On success, the callback clears the input and autoRefresh reloads from page 1 so the new
     * comment appears. If the request fails, the callbacks do nothing and the typed text stays in
     * the box.
     */
    fun submitComment(vid: Int, fid: Int, comment: String, call: VideoInfoContract.CallBackComment) {
        val map = HashMap<String, String>()
        map.put("token", App.getInstence().userData.access_token)
        map.put("video_id", vid.toString())
        map.put("comment", comment)
        map.put("comment_fid", fid.toString())
        APIServer.getInstence().server
                .submitVideoComment(map)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<Any>>() {

                    override fun onError(e: Throwable?) {
                    }

                    override fun onNext(t: BaseData<Any>?) {
                        call.showComment()
                        refresh?.autoRefresh()
                    }

                    override fun onCompleted() {

                    }

                    override fun onNoNetError() {

                    }

                })
    }


}
