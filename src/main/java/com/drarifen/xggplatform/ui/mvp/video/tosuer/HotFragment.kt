/*
 * Shows a paged two-column grid of hot videos with pull-to-refresh and load-more. The refresh
 * listener asks the presenter for a page. The presenter answers through showHotData on success or
 * showSatus with a status. showHotData appends the batch, advances page and stops the spinners.
 * The page field and the adapter list are shared by these callbacks: refresh resets page to 1 and
 * clears the list before reloading, while loadMore reuses the current page. Tapping a card opens
 * VideoListInfoActivity.
 */
package com.drarifen.xggplatform.ui.mvp.video.tosuer

import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.mvp.BaseMVPFragment
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.VideoInfoListData
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.put.ToSerializbleListModel
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.GridsSpacesItemDecoration
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.ui.mvp.video.tosuer.videoinfo.VideoListInfoActivity
import com.drarifen.xggplatform.utils.DeviceUtil
import com.drarifen.xggplatform.utils.VerificationUtils

class HotFragment : BaseMVPFragment<ToUserPresenter>(),ToUserContract.View {

    /**
     * Created in initAdapter and null before init runs, so the callbacks reach it through safe
     * calls.
     */
    var adapter :BaseCommonAdapter<VideoInfoListData> ?= null
    /**
     * Next page to request, starting at 1; after the first batch arrives it is 2, so the next
     * loadMore fetches page 2.
     */
    var page :Int = 1
    override fun showHotData(t: List<VideoInfoListData>) {
        adapter?.add(t)
        adapter?.notifyDataSetChanged()
        // Advanced after each delivered batch so the following loadMore asks for the next page.
        page++
        view!!.findViewById<PullToRefreshLayout>(R.id.refresh).finishRefresh()
        view!!.findViewById<PullToRefreshLayout>(R.id.refresh).finishLoadMore()
        // The empty-state layout is shown only when the adapter holds no items after this batch is
        // merged, for example when a refresh returns nothing.
        if (adapter?.data?.size!! > 0) {
            view!!.findViewById<LinearLayout>(R.id.layoutError).visibility = View.GONE
        } else {
            view!!.findViewById<LinearLayout>(R.id.layoutError).visibility =View.VISIBLE
        }
    }

    override fun  init(v: View?) {
        // Message for the empty state.
        view!!.findViewById<TextView>(R.id.text).text = "当前尚未有热门视频~"
        view!!.findViewById<PullToRefreshLayout>(R.id.refresh).setRefreshListener(object : BaseRefreshListener {
            override fun refresh() {
                page = 1
                // Clearing before the request keeps the reloaded page 1 from being appended after
                // the old items.
                adapter?.clear()
                mPresenter.getHotData(page)
            }

            override fun loadMore() {
                mPresenter.getHotData(page)
            }
        })
        initAdapter()
        // Starts the first load through the refresh listener when the grid has no items yet.
        if (adapter?.data?.size == 0) {
            view!!.findViewById<PullToRefreshLayout>(R.id.refresh).autoRefresh()
        }
    }

    fun  initAdapter() {

        val data = ArrayList<VideoInfoListData>()
        // Adds 16dp of spacing between the grid cells.
        view!!.findViewById<RecyclerView>(R.id.list).addItemDecoration(GridsSpacesItemDecoration(DeviceUtil.dp2px(16f)))
        adapter = object :BaseCommonAdapter<VideoInfoListData>(activity,R.layout.layout_hot_talents_item,data){
            override fun convert(holder: ViewHolder, t: VideoInfoListData, position: Int) {
                holder.setImageUrl(R.id.cover, VerificationUtils.getHttpUrl(t.cover))
                holder.setAvatarUrl(R.id.avatar,t.avatar)
                holder.setText(R.id.name,t.username)
                holder.setText(R.id.intro,t.description)
                holder.setText(R.id.playCount,t.view.toString() + "次播放")
                holder.setOnClickListener(R.id.videoLayout,View.OnClickListener{
                    val model = ToSerializbleListModel<VideoInfoListData>()
                    // The detail screen gets the whole list loaded so far under Config.VALUE and
                    // the tapped index under Config.KEY.
                    model.t = adapter!!.data
                    val bundle = Bundle()
                    bundle.putInt(Config.KEY,position)
                    bundle.putSerializable(Config.VALUE,model)
                    startToActivity(VideoListInfoActivity::class.java,bundle)
                })
            }
        }

        view!!.findViewById<RecyclerView>(R.id.list).layoutManager = GridLayoutManager(activity,2)
        view!!.findViewById<RecyclerView>(R.id.list).adapter = adapter

    }

    override fun getLayout(): Int = R.layout.layout_attention

    override fun showAttenData(t: List<VideoInfoListData>) {
    }

    override fun showCityData(t: List<VideoInfoListData>) {
    }

    override fun getPresenter(): ToUserPresenter  = ToUserPresenter()

    /**
     * The spinners stop on every status so a failed request does not leave them running; any
     * status other than STATUS_SUEESS shows text in a Snackbar.
     */
    override fun showSatus(s: StatusError?, text: String?) {
        view!!.findViewById<PullToRefreshLayout>(R.id.refresh).finishRefresh()
        view!!.findViewById<PullToRefreshLayout>(R.id.refresh).finishLoadMore()
        when(s){
            StatusError.STATUS_SUEESS ->{}
            else ->{
                showError(text!!)
            }
        }
    }

    override fun showError(text: String?) {
        Snackbar.make(view!!.findViewById<View>(R.id.layout),text!!,Snackbar.LENGTH_SHORT).show()
    }
}
