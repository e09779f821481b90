/*
 * Shows a pull-to-refresh list of video rows, where a tap on a row's isVip view opens
 * VideoInfoActivity. init wires the refresh listener first and then builds the adapter on the
 * layout's list view. The base fragment gets its presenter from getPresenter and its layout from
 * getLayout.
 */
package com.drarifen.xggplatform.ui.mvp.myself.user.interview

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.mvp.BaseMVPFragment
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.InterviewAllData
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.ui.mvp.video.tosuer.videoinfo.VideoInfoActivity
import kotlinx.android.synthetic.main.layout_refresh_list.*

class InterviewVideoFragment: BaseMVPFragment<InterviewPresenter>(),InterviewContract.View{
    var adapter: BaseCommonAdapter<String>?=null
    override fun init(v: View?) {

        // Both callbacks end their indicator at once, so a pull or a load-more closes the spinner
        // without fetching anything or changing the rows.
        refresh.setRefreshListener(object : BaseRefreshListener {
            override fun loadMore() {
                refresh.finishLoadMore()

            }

            override fun refresh() {
                refresh.finishRefresh()
            }

        })
        initAdapter()
    }

    fun initAdapter() {
        // Seven empty strings make the list show seven rows. convert never reads the string
        // values, so only the count matters.
        var data = ArrayList<String>()
        data.add("")
        data.add("")
        data.add("")
        data.add("")
        data.add("")
        data.add("")
        data.add("")
        adapter = object : BaseCommonAdapter<String>(activity, R.layout.layout_video_item, data) {
            override fun convert(holder: ViewHolder, t: String, position: Int) {
                // The listener is set again for each bound row. A tap on isVip starts
                // VideoInfoActivity through the base fragment's startToActivity.
                holder.setOnClickListener(R.id.isVip, View.OnClickListener {
                  startToActivity(VideoInfoActivity::class.java)
                })

            }

        }
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
    }

    override fun getPresenter(): InterviewPresenter {
       return InterviewPresenter()
    }

    override fun getLayout(): Int {
        return R.layout.layout_refresh_list
    }

    override fun showSatus(s: StatusError?, text: String?) {

    }

    override fun showData(data: List<InterviewAllData>) {

    }

    override fun showError(text: String?) {

    }
}
