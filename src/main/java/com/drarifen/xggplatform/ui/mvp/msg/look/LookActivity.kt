/*
 * Shows the notifications of the "view" type that LookPresenter fetches. init sets up the toolbar,
 * the inflated empty-state view, the adapter and the pull-to-refresh layout, then asks the
 * presenter for data. showData appends each batch to the adapter and shows or hides the
 * empty-state layout. Tapping a row asks the presenter to mark that notification read, and the
 * presenter's showRead callback makes the screen clear the list and fetch it again.
 */
package com.drarifen.xggplatform.ui.mvp.msg.look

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

class LookActivity : BaseMVPActivity<LookPresenter>(), LookContract.View {

    override fun getLayout(): Int = R.layout.layout_refresh_list

    override fun init() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolsBar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // The stub has to be inflated first, because the img and text views set on the next lines
        // are found only after inflation.
        findViewById<ViewStub>(R.id.errorLayout).inflate()
        findViewById<ImageView>(R.id.img).setImageResource(R.drawable.ic_msg_no_like_look)
        findViewById<TextView>(R.id.text).text = "还没有查看，主动出击获得更多"
        title = "谁看过"
        // The adapter must exist before getData runs, since showData adds only through adapter?
        // and would silently drop a batch if the adapter were still null.
        initAdatper()
        findViewById<PullToRefreshLayout>(R.id.refresh).setRefreshListener(object : BaseRefreshListener {

            // Both callbacks only end the spinner and make no request, so the list changes only
            // through getData and showRead.
            override fun refresh() {
                findViewById<PullToRefreshLayout>(R.id.refresh).finishRefresh()
            }

            override fun loadMore() {
                findViewById<PullToRefreshLayout>(R.id.refresh).finishLoadMore()
            }
        })
        mPresenter.getData()
    }


    var type = STARTUS.TOCOMPANY

    //kotlin 泛型初始化最后会对应着  List<NotificationsData>
    var adapter: BaseCommonAdapter<NotificationsData>? = null
    fun initAdatper() {
        // Starts with an empty list; rows arrive later through showData.
        adapter = object : BaseCommonAdapter<NotificationsData>(this@LookActivity, R.layout.layout_msg_look_item, ArrayList()) {
            override fun convert(holder: ViewHolder, t: NotificationsData, position: Int) {

                holder.setAvatarUrl(R.id.avatar, t.data.avatar)
                holder.setText(R.id.username, t.data.username)
                holder.setText(R.id.status, t.data.company_title)
                holder.setText(R.id.company,t.data.company_name)
                holder.setText(R.id.time, DateTimeTools.getTimeNow(t.created_at))
                // The listener is set again on every bind and captures this row's id, so a
                // recycled holder always marks the notification it currently shows.
                holder.setOnClickListener(R.id.layout, View.OnClickListener {
                    mPresenter.read(t.id)
                })
            }
        }
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this@LookActivity)
        findViewById<RecyclerView>(R.id.list).adapter = adapter
    }

    /**
     * Appends rather than replaces, so a caller that wants a fresh list must clear first, as
     * showRead does. The empty-state layout shows only when the adapter holds zero items after the
     * add, for example when the first response is an empty list.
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

    /**
     * Clearing before getData stops the reloaded rows from being added after the old ones, because
     * showData appends.
     */
    override fun showRead() {
        adapter?.clear()
        mPresenter.getData()
    }

    override fun getPresenter(): LookPresenter = LookPresenter()

    override fun showError(text: String?) {
    }

    override fun showSatus(s: StatusError?, text: String?) {

    }

    /**
     * The toolbar's up arrow arrives as android.R.id.home and closes the screen; every item is
     * still passed on to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
