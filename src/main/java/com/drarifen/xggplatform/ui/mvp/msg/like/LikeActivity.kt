/*
 * Lists "like" notifications in a pull-to-refresh RecyclerView and works as the view half of
 * LikeContract. init sets up the toolbar, the empty-state layout and the adapter, then asks
 * LikePresenter to load data. The presenter delivers results through showData, which appends them
 * to the adapter and shows or hides the empty-state layout. The up arrow closes the screen.
 */
package com.drarifen.xggplatform.ui.mvp.msg.like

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

class LikeActivity : BaseMVPActivity<LikePresenter>(), LikeContract.View {



    override fun showError(text: String?) {

    }

    override fun showSatus(s: StatusError?, text: String?) {

    }

    /**
     * Appends rather than replaces, so each call adds to the rows already shown. The empty state
     * depends on the total after appending: a first call with an empty list leaves size 0 and
     * shows layoutError, and any later non-empty call hides it.
     */
    override fun showData(d: List<NotificationsData>) {
        adapter?.add(d)
        adapter?.notifyDataSetChanged()
        if (adapter?.data?.size == 0) {
            findViewById<LinearLayout>(R.id.layoutError).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.layoutError).visibility = View.GONE
        }
    }

    override fun getLayout(): Int {
        return R.layout.layout_refresh_list
    }

    override fun getPresenter(): LikePresenter {
        return LikePresenter()
    }

    /**
     * The adapter has to exist before mPresenter.getData() runs, because showData writes into it.
     */
    override fun init() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolsBar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Inflating the ViewStub creates layoutError together with the img and text views that the
        // next two lines fill in.
        findViewById<ViewStub>(R.id.errorLayout).inflate()
        findViewById<ImageView>(R.id.img).setImageResource(R.drawable.ic_msg_no_like_look)
        findViewById<TextView>(R.id.text).text = "暂无点赞哦，发布视频获赞几率更大"
        title = getString(R.string.like_and_collect)

        initAdatper()

        // Both callbacks only stop the refresh or load-more indicator; neither one asks the
        // presenter for new data.
        findViewById<PullToRefreshLayout>(R.id.refresh).setRefreshListener(object : BaseRefreshListener {

            override fun refresh() {
                //pull to refresh success
                findViewById<PullToRefreshLayout>(R.id.refresh).finishRefresh()

            }

            override fun loadMore() {

                //pull to load more success
                findViewById<PullToRefreshLayout>(R.id.refresh).finishLoadMore()
            }
        })

        mPresenter.getData()
    }

    var type: STARTUS = STARTUS.TOCOMPANY
    var adapter: BaseCommonAdapter<NotificationsData>? = null
    /**
     * Starts with an empty list, so nothing is drawn until showData adds items.
     */
    fun initAdatper() {
        var data: ArrayList<NotificationsData> = arrayListOf()
        adapter = object : BaseCommonAdapter<NotificationsData>(this, R.layout.layout_like_clet_item, data) {
            // Each row reads from the nested data object; timestamps are formatted by
            // DateTimeTools.getTimeNow from created_at.
            override fun convert(holder: ViewHolder, t: NotificationsData, position: Int) {
                val data = t.data
                holder.setAvatarUrl(R.id.avatar, data.avatar)
                holder.setText(R.id.title, data.username)
                holder.setText(R.id.content, data.comment)
                holder.setText(R.id.time, DateTimeTools.getTimeNow(t.created_at))
                holder.setImageUrl(R.id.cover, data.cover)
            }
        }
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).adapter = adapter

    }
    /**
     * The home arrow finishes the activity, and the item is still passed on to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }

        return super.onOptionsItemSelected(item)
    }
}
