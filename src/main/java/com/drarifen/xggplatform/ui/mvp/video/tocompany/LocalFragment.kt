/*
 * Shows recommended videos in a two-column grid, with pull-to-refresh and load-more paging, and
 * opens a video details screen when an item is tapped. The refresh listener asks the presenter for
 * a page of data. The presenter answers through showCityData, which appends the items and advances
 * page, and then through showSatus, which stops the spinners and reports any failure. The hot and
 * followed callbacks have empty bodies here.
 */
package com.drarifen.xggplatform.ui.mvp.video.tocompany

import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.mvp.BaseMVPFragment
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.VideoInfoListData
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.GridsSpacesItemDecoration
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.ui.mvp.video.tocompany.videoinfo.VideoInfoActivity
import com.drarifen.xggplatform.utils.DeviceUtil
import com.drarifen.xggplatform.utils.VerificationUtils
import kotlinx.android.synthetic.main.layout_loacl.*

class LocalFragment : BaseMVPFragment<ToCompanyPresenter>(), ToCompanyContract.View {

    // Replaced with a new instance by every initAdapter call; initAdapter adds the spacing
    // decoration only while this is still null, so the decoration is added once.
    var adapter: BaseCommonAdapter<VideoInfoListData>? = null

    // Next page to request. A refresh resets it to 1, and each delivered batch increments it, so
    // after a refresh loads page 1 the next load-more asks for page 2.
    var page = 1

    override fun showCityData(t: List<VideoInfoListData>) {
        // Appends the batch instead of replacing the list, so pages accumulate; a refresh clears
        // the adapter before asking for page 1.
        adapter?.add(t)
        adapter?.notifyDataSetChanged()
        // Both indicators are stopped because this batch may answer either a refresh or a
        // load-more.
        refresh.finishRefresh()
        refresh.finishLoadMore()
        // The empty-state layout is decided by the whole accumulated list, so a later empty page
        // still keeps it hidden.
        if (adapter?.data!!.size > 0) {
            if (page == 1) {
                layoutError.visibility = View.GONE
            } else {
                layoutError.visibility = View.GONE
            }
        } else {
            layoutError.visibility = View.VISIBLE
        }
        // Incremented even when the batch is empty.
        page++
    }

    override fun showHotData(t: List<VideoInfoListData>) {
    }

    override fun showAttenData(t: List<VideoInfoListData>) {
    }

    override fun init(v: View?) {
        // Message shown inside layoutError when there are no items.
        text.text = "当前地区尚未发布有视频~"
        refresh.setRefreshListener(object : BaseRefreshListener {
            override fun refresh() {
                // Restarts from page 1 and drops the old items, so the fresh first page is not
                // appended after stale ones.
                page = 1
                adapter?.clear()
                mPresenter.getCityData(page)
            }

            override fun loadMore() {
                // Uses the counter that the previous showCityData already advanced.
                mPresenter.getCityData(page)
            }
        })
        initAdapter()
        // autoRefresh runs the refresh callback above, which fetches the first page when the list
        // starts empty.
        if (adapter?.data != null && adapter?.data!!.size == 0) {
            refresh.autoRefresh()
        }
    }

    fun initAdapter() {
        var beans: MutableList<VideoInfoListData> = mutableListOf()
        if (adapter == null) {
            // Adds 16dp spacing between grid cells, only on the first setup.
            list.addItemDecoration(GridsSpacesItemDecoration(DeviceUtil.dp2px(16f)))
        }
        adapter = object : BaseCommonAdapter<VideoInfoListData>(activity, R.layout.layout_hot_talents_item, beans) {
            override fun convert(holder: ViewHolder, t: VideoInfoListData, position: Int) {
                holder.setImageUrl(R.id.hot_bg_img, VerificationUtils.getHttpUrl(t.cover))
                holder.setAvatarUrl(R.id.avatar, t.avatar)
                holder.setText(io.rong.callkit.R.id.name, t.username)
                holder.setText(R.id.content, t.description)
                // Passes the item's user_id under Config.KEY and the whole item as a Serializable
                // under Config.VALUE to VideoInfoActivity.
                holder.setOnClickListener(R.id.hwb, View.OnClickListener {
                    var bundle = Bundle()
                    bundle.putInt(Config.KEY, t.user_id)
                    bundle.putSerializable(Config.VALUE, t)
                    startToActivity(VideoInfoActivity::class.java, bundle)
                })
            }
        }
        list.layoutManager = GridLayoutManager(activity, 2)
        list.adapter = adapter
    }

    override fun getLayout(): Int {
        return R.layout.layout_loacl
    }

    override fun getPresenter(): ToCompanyPresenter {
        return ToCompanyPresenter()
    }

    // The presenter calls this after every request outcome, including a success that comes right
    // after showCityData. It stops both spinners and shows a Snackbar for any status other than
    // success.
    override fun showSatus(s: StatusError?, text: String?) {
        refresh.finishRefresh()
        refresh.finishLoadMore()
        when (s) {
            StatusError.STATUS_SUEESS -> {
            }
            else -> showError(text!!)
        }
    }

    override fun showError(text: String?) {
        Snackbar.make(rootView, text!!, Snackbar.LENGTH_SHORT).show()
    }
}
