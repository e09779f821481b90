/*
 * Lists the current user's notifications in a pull-to-refresh list and lets the user mark one as
 * read. init sets up the toolbar, the empty-state view and the adapter, then asks AskPresenter for
 * data, which comes back through showData. Tapping a row and pulling to refresh both lead to
 * showRead, which empties the adapter and requests the list again.
 */
package com.drarifen.xggplatform.ui.mvp.msg.ask

import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem
import android.view.View

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.NotificationsData
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.utils.DateTimeTools
import kotlinx.android.synthetic.main.layout_refresh_list.*

class AskActivity : BaseMVPActivity<AskPresenter>(), AskContract.View {
    override fun getPresenter(): AskPresenter {
       return AskPresenter()
    }

    override fun getLayout(): Int {
        return R.layout.layout_refresh_list;
    }

    override fun init() {
        setSupportActionBar(toolsBar)
        // setSupportActionBar on the line above must run first, or supportActionBar is null and
        // the !! throws.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        errorLayout.inflate()
        img.setImageResource(R.drawable.ic_msg_no_like_look)
        text.text = "还没有查看，主动出击获得更多"

        setTitle("我的申请")

        initAdatper()
        // A pull ends the spinner and reloads the list; load more only ends its indicator.
        refresh.setRefreshListener(object : BaseRefreshListener {
            override fun refresh() {
                // The spinner stops at once, before the reload started by showRead has returned
                // any rows.
                refresh.finishRefresh()
                showRead()
            }

            override fun loadMore() {
                refresh.finishLoadMore()
            }
        })
        // Called only after initAdatper, so the adapter exists when showData arrives; with a null
        // adapter the safe calls would drop the rows.
        mPresenter.getData()
    }

    // Null until initAdatper runs; showData and showRead only reach it through safe calls, so
    // calls made before then change nothing.
    var adapter: BaseCommonAdapter<NotificationsData>? = null
    // data starts empty; rows arrive only through showData.
    fun initAdatper(){
        var data:ArrayList<NotificationsData> = ArrayList()
        adapter = object:BaseCommonAdapter<NotificationsData>(this,R.layout.layout_msg_ask_item,data){
            override fun convert(holder: ViewHolder, t: NotificationsData, position: Int) {
                holder.setAvatarUrl(R.id.avatar, t.data.avatar)
                holder.setText(R.id.username, t.data.username)
                holder.setText(R.id.company, t.data.company_name)
                holder.setText(R.id.content, t.data.comment)
                holder.setText(R.id.time, DateTimeTools.getTimeNow(t.created_at))
                // Tapping a row marks it read; on success showRead reloads the list.
                holder.setOnClickListener(R.id.layout, View.OnClickListener {
                    // t.id is captured when the row is bound, so the tap posts the id of the item
                    // shown in that row.
                    mPresenter.read(t.id)
                })
            }
        }

        list.layoutManager= LinearLayoutManager(this)
        list.adapter = adapter


    }

    override fun showData(d: List<NotificationsData>) {
        adapter?.add(d)
        // The whole list is redrawn after the new rows are added.
        adapter?.notifyDataSetChanged()
        // Show the empty-state layout when there is nothing to list
        if (adapter?.data?.size == 0) {
            layoutError.visibility = View.VISIBLE
        } else {
            layoutError.visibility = View.GONE
        }
    }

    override fun showRead() {
        // Clearing before getData means the next showData fills an empty adapter, so each reload
        // starts from zero rows.
        adapter?.clear()
        mPresenter.getData()
    }

    override fun showError(text: String?) {

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Only the toolbar's up arrow is handled here; it closes the screen, and every item still
        // reaches the superclass call below.
        when(item.itemId){
            android.R.id.home -> {
                finish()
            }
        }
          return super.onOptionsItemSelected(item)
    }
    override fun showSatus(s: StatusError?, text: String?) {

    }

}
