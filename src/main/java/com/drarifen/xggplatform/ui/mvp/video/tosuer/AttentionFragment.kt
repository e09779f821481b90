/*
 * Lists the attention video feed in a pull-to-refresh list, loaded one page at a time. init sets
 * the refresh listener, builds an empty adapter and starts the first load. Refresh resets page to
 * 1 and clears the rows; load-more asks for the current page. showAttenData appends each page,
 * moves page on, stops both spinners and toggles the empty view. Tapping a row opens
 * VideoListInfoActivity with the whole loaded list and the tapped position. The city and hot
 * callbacks do nothing here.
 */
package com.drarifen.xggplatform.ui.mvp.video.tosuer

import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.mvp.BaseMVPFragment
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.VideoInfoListData
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.put.ToSerializbleListModel
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.ui.mvp.video.tosuer.videoinfo.VideoListInfoActivity
import com.drarifen.xggplatform.utils.VerificationUtils
import android.os.Bundle
import kotlinx.android.synthetic.main.layout_attention.*

class AttentionFragment : BaseMVPFragment<ToUserPresenter>(), ToUserContract.View {

    // Next page to request. It advances only when a page arrives, so after a failed request
    // load-more asks for the same page again.
    var page = 1
    var adapter: BaseCommonAdapter<VideoInfoListData>? = null
    override fun showAttenData(t: List<VideoInfoListData>) {
        adapter?.add(t)
        adapter?.notifyDataSetChanged()
        // This runs even when t is empty: after page 3 comes back empty, the next load-more still
        // asks for page 4.
        page++
        refresh.finishRefresh()
        refresh.finishLoadMore()
        // The empty view depends on all loaded rows, not just this page, so an empty later page
        // keeps the earlier rows visible.
        if (adapter?.getData()!!.size > 0) {
            layoutError.visibility = View.GONE
        } else {
            layoutError.visibility = View.VISIBLE
        }
    }

    override fun showCityData(t: List<VideoInfoListData>) {

    }

    override fun showHotData(t: List<VideoInfoListData>) {

    }

    override fun showSatus(s: StatusError?, text: String?) {
        refresh.finishRefresh()
        refresh.finishLoadMore()
        // Both spinners stop on every status, but only a non-success status raises a Snackbar.
        if (s != StatusError.STATUS_SUEESS) {
            showError(text!!)
        }
    }

    override fun showError(text: String?) {
        // The Snackbar is attached to the view with id R.id.layout inside this fragment's layout.
        Snackbar.make(view!!.findViewById<View>(R.id.layout), text!!, Snackbar.LENGTH_SHORT).show()
    }

    override fun getLayout(): Int {
        return R.layout.layout_attention
    }

    override fun getPresenter(): ToUserPresenter {
        return ToUserPresenter()
    }

    override fun init(v: android.view.View?) {
        refresh.setRefreshListener(object : BaseRefreshListener {
            override fun loadMore() {
                mPresenter.getAttenData(page)
            }

            override fun refresh() {
                page = 1
                // Old rows are cleared before the request, and the new page is appended when it
                // arrives.
                adapter?.clear()
                mPresenter.getAttenData(page)
            }

        })
        initAdapter()
        // initAdapter has just installed an empty list, so this starts the first load through the
        // refresh listener.
        if (adapter?.getData()?.size == 0) {
            refresh.autoRefresh()
        }
    }

    fun initAdapter() {
        adapter = object : BaseCommonAdapter<VideoInfoListData>(activity, R.layout.layout_issuer_item, mutableListOf<VideoInfoListData>()) {
            override fun convert(holder: ViewHolder, t: VideoInfoListData, position: Int) {
                // Only the cover passes through VerificationUtils.getHttpUrl; the avatar is used
                // as given.
                holder.setImageUrl(R.id.imageViewActorImage, VerificationUtils.getHttpUrl(t.cover))
                holder.setAvatarUrl(R.id.avatar, t.avatar)
                holder.setText(R.id.username, t.username?.toString())
                holder.setText(R.id.company, t.company_name?.toString())
                holder.setText(R.id.positions, t.company_title?.toString())
                holder.setText(R.id.content, t.description?.toString())
                // The view count gets a fixed suffix; for example, 25 becomes "25次播放".
                holder.setText(R.id.playCount, "${t.view}次播放")
                holder.setOnClickListener(R.id.root, View.OnClickListener {
                    // The whole loaded list is wrapped so the next screen can move through every
                    // loaded video. Config.KEY carries the tapped position here, not an owner id.
                    val value = ToSerializbleListModel<VideoInfoListData>()
                    value.t = adapter!!.getData()
                    val bundle = Bundle()
                    bundle.putInt(Config.KEY, position)
                    bundle.putSerializable(Config.VALUE, value)
                    startToActivity(VideoListInfoActivity::class.java, bundle)
                })
            }
        }
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
    }
}
