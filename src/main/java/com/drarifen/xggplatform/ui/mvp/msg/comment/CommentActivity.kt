/*
 * Shows the user's comment notifications in a pull-to-refresh list. init sets up the toolbar,
 * inflates the empty-state stub and builds the adapter, then asks CommentPresenter for data. The
 * presenter answers through showData, which hands the items to the adapter and shows or hides the
 * empty-state layout. Status and error callbacks leave the screen unchanged, and the refresh
 * gestures only close their indicators.
 */
package com.drarifen.xggplatform.ui.mvp.msg.comment

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.NotificationsData
import com.drarifen.xggplatform.config.STARTUS
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.utils.DateTimeTools

/*
 * 评论列表
 */
class CommentActivity : BaseMVPActivity<CommentPresenter>(), CommentContract.View {
    var type: STARTUS= STARTUS.TOCOMPANY
    /**
     * Passes d to adapter.add and redraws. It then checks the adapter's whole data, not d, to
     * choose the empty state.
     */
    override fun showData(d: List<NotificationsData>) {
        adapter?.add(d)
        adapter?.notifyDataSetChanged()
        val data = adapter?.getData()
        val layout = findViewById<LinearLayout>(R.id.layoutError)
        // Show the empty-state layout only when the adapter holds an empty list
        if (data != null && data.size == 0) layout.setVisibility(View.VISIBLE) else layout.setVisibility(View.GONE)
    }

    /**
     * Both status callbacks have empty bodies, so reports from the presenter change nothing on
     * screen.
     */
    override fun showError(text: String?) {
    }

    override fun showSatus(s: StatusError?, text: String?) {
    }

    /**
     * Returns a new CommentPresenter on every call.
     */
    override fun getPresenter(): CommentPresenter {
        return CommentPresenter()
    }
    override fun getLayout(): Int {
        return R.layout.layout_refresh_list
    }



    /**
     * The order matters here. The stub is inflated before its image and text are looked up, and
     * the adapter is built before getData so the results have a list to go into.
     */
    override fun init() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolsBar))
        // The !! throws if no action bar was set. This relies on the toolbar installed on the line
        // above.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.comment)

        findViewById<ViewStub>(R.id.errorLayout).inflate()
        findViewById<ImageView>(R.id.img).setImageResource(R.drawable.ic_msg_no_comment)
        findViewById<TextView>(R.id.text).setText("暂无点赞哦，发布视频获赞几率更大")

        initAdatper()

        // Both gestures only end their animations and send no new request. The list changes only
        // through the getData call at the end of init.
        findViewById<PullToRefreshLayout>(R.id.refresh).setRefreshListener(object : BaseRefreshListener {
            override fun refresh() {
                findViewById<PullToRefreshLayout>(R.id.refresh).finishRefresh()
            }

            override fun loadMore() {
                findViewById<PullToRefreshLayout>(R.id.refresh).finishLoadMore()
            }
        })
        mPresenter.getData()
    }

    /**
     * This is null until initAdatper runs. showData then skips add through safe calls, data is
     * null, and the empty-state layout becomes GONE.
     */
    var adapter:BaseCommonAdapter<NotificationsData>?=null


    fun initAdatper() {
        // The adapter starts with an empty mutable list. convert fills each row from item.data and
        // item.created_at, and passes nulls straight to the holder setters.
        adapter  = object :BaseCommonAdapter<NotificationsData>(this,R.layout.layout_msg_comment_item, mutableListOf<NotificationsData>()){
            override fun convert(holder: ViewHolder?, item: NotificationsData?, position: Int) {
                holder?.setAvatarUrl(R.id.avatar,item?.data?.avatar)
                holder?.setText(R.id.title,item?.data?.username)
                holder?.setText(R.id.content,item?.data?.comment)
                // Concatenating with an empty string turns the result of getTimeNow into text for
                // setText.
                holder?.setText(R.id.time,""+ DateTimeTools.getTimeNow(item?.created_at))
                holder?.setImageUrl(R.id.imgUrl,item?.data?.cover)
            }
        }
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).adapter = adapter
    }


    /**
     * Up navigation closes the activity. The event is still passed to the superclass, and its
     * return value is used.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home-> finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
