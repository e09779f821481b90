/*
 * Shows a paged two-column grid of videos for the current area, driven by pull-to-refresh and
 * load-more gestures. The refresh listener calls the presenter's getCityData with the page field.
 * The presenter replies through showCityData with a batch or through showSatus with a status.
 * showCityData appends the batch, stops both spinners, toggles the empty-state layout and then
 * advances page. A refresh resets page to 1 and empties the adapter first. Tapping a card hands
 * the loaded list and the tapped position to VideoListInfoActivity.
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

class LocalFragment : BaseMVPFragment<ToUserPresenter>(),ToUserContract.View {


   /**
    * Page number sent with the next request, starting at 1; it becomes 2 once the first batch
    * arrives.
    */
   var page :Int =1
   /**
    * Built by initAdapter; stays null until init has run.
    */
   var adapter : BaseCommonAdapter<VideoInfoListData> ?= null
    /**
     * Only area data is requested here, so the followed-list and hot-list callbacks do nothing.
     */
    override fun showAttenData(t: List<VideoInfoListData>) {

    }

    override fun getLayout(): Int  = R.layout.layout_loacl

    override fun showCityData(t: List<VideoInfoListData>) {
        adapter?.add(t)
        adapter?.notifyDataSetChanged()
        view!!.findViewById<PullToRefreshLayout>(R.id.refresh).finishRefresh()
        view!!.findViewById<PullToRefreshLayout>(R.id.refresh).finishLoadMore()
        // With no items after the merge, the empty-state layout becomes visible; otherwise it is
        // hidden.
        if (adapter?.data?.size!! > 0) {
            view!!.findViewById<LinearLayout>(R.id.layoutError).visibility = View.GONE
        } else {
            view!!.findViewById<LinearLayout>(R.id.layoutError).visibility =View.VISIBLE
        }
        // Incremented after every delivered batch, so a later loadMore requests the page after the
        // last one received.
        page++

    }

    override fun showHotData(t: List<VideoInfoListData>) {
    }

    override fun  init(v: View?) {
        // Message for an area with no videos.
        view!!.findViewById<TextView>(R.id.text).text = "当前地区尚未发布有视频~"
        view!!.findViewById<PullToRefreshLayout>(R.id.refresh).setRefreshListener(object : BaseRefreshListener {
            override fun refresh() {
                page = 1
                // Emptying the adapter first stops a fresh page 1 from being added behind the
                // previous results.
                adapter?.clear()
                mPresenter.getCityData(page)
            }

            override fun loadMore() {
                mPresenter.getCityData(page)
            }
        })
        initAdapter()
        // Starts loading through the refresh listener when nothing is shown yet.
        if (adapter?.data?.size == 0) {
            view!!.findViewById<PullToRefreshLayout>(R.id.refresh).autoRefresh()
        }
    }

    fun  initAdapter() {

        val data = ArrayList<VideoInfoListData>()
        // The spacing decoration is added only while no adapter exists, so calling initAdapter
        // again does not add a second 16dp gap.
        if (adapter == null) {
            view!!.findViewById<RecyclerView>(R.id.list).addItemDecoration(GridsSpacesItemDecoration(DeviceUtil.dp2px(16f)))
        }
        adapter = object :BaseCommonAdapter<VideoInfoListData>(activity,R.layout.layout_hot_talents_item,data){
            override fun convert(holder: ViewHolder, t: VideoInfoListData, position: Int) {
                holder.setImageUrl(R.id.cover, VerificationUtils.getHttpUrl(t.cover))
                holder.setAvatarUrl(R.id.avatar,t.avatar)
                holder.setText(R.id.name,t.username)
                holder.setText(R.id.intro,t.description)
                holder.setText(R.id.playCount,t.view.toString() + "次播放")
                holder.setOnClickListener(R.id.videoLayout, View.OnClickListener{
                    val model = ToSerializbleListModel<VideoInfoListData>()
                    // Carries the full list loaded so far under Config.VALUE, together with the
                    // clicked position under Config.KEY.
                    model.t = adapter!!.data
                    val bundle = Bundle()
                    bundle.putInt(Config.KEY,position)
                    bundle.putSerializable(Config.VALUE,model)
                    startToActivity(VideoListInfoActivity::class.java,bundle)
                })
            }
        }

        // Two items per row.
        view!!.findViewById<RecyclerView>(R.id.list).layoutManager = GridLayoutManager(activity,2)
        view!!.findViewById<RecyclerView>(R.id.list).adapter = adapter

    }

    override fun getPresenter(): ToUserPresenter = ToUserPresenter()

    /**
     * The spinners are stopped for any outcome; any status except STATUS_SUEESS passes text to
     * showError.
     */
    override fun showSatus(s: StatusError?, text: String?) {
        view!!.findViewById<PullToRefreshLayout>(R.id.refresh).finishRefresh()
        view!!.findViewById<PullToRefreshLayout>(R.id.refresh).finishLoadMore()
        when(s){
            StatusError.STATUS_SUEESS ->{}
            else ->{
                showError(text)
            }
        }
    }

    override fun showError(text: String?) {
        // Shows the message briefly in a Snackbar attached to the layout view.
        Snackbar.make(view!!.findViewById<View>(R.id.layout),text!!,Snackbar.LENGTH_SHORT).show()
    }
}
