/*
 * Shows a two-column grid of paged video items. A tap opens a list screen with every loaded item
 * and the tapped position. Paging runs through a pull-to-refresh listener: refresh sets the page
 * counter to 1 and clears the adapter, load-more keeps the counter, and both request that page of
 * hot data from the presenter. Results return through showHotData, which hands the batch to the
 * adapter, advances the counter, ends both spinners and shows the empty-state layout when the
 * adapter holds no items. Failures arrive through showSatus and appear as a snackbar.
 */
package com.drarifen.xggplatform.ui.mvp.video.tocompany

import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.GridLayoutManager
import android.util.Log
import android.view.View

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.mvp.BaseMVPFragment
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.VideoInfoListData
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.put.ToSerializbleListModel
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.GridsSpacesItemDecoration
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.ui.mvp.video.tocompany.videoinfo.VideoListInfoActivity
import com.drarifen.xggplatform.utils.DeviceUtil
import com.drarifen.xggplatform.utils.VerificationUtils
import kotlinx.android.synthetic.main.layout_attention.*
import kotlinx.android.synthetic.main.layout_attention.view.*

class HotFragment : BaseMVPFragment<ToCompanyPresenter>(), ToCompanyContract.View{


    var adapter:BaseCommonAdapter<VideoInfoListData>? = null
    // Page to request next. It is incremented after each delivered batch, so after pages 1 and 2
    // arrive it is 3.
    var page = 1

    override fun showHotData(t: List<VideoInfoListData>) {
        adapter?.add(t)
        adapter?.notifyDataSetChanged()
        page ++
        refresh.finishRefresh()
        refresh.finishLoadMore()
        if ((adapter?.data?.size ?: throw NullPointerException()) >0 ){
            layoutError.visibility = View.GONE
        }else{
            layoutError.visibility = View.VISIBLE
        }
    }

    override fun init(v: View?) {
        // Replaces the shared layout's empty-state text with this fragment's own message.
        text.text = "当前尚未热门有视频~"
        refresh.setRefreshListener(object : BaseRefreshListener{
            override fun refresh() {
                page = 1
                adapter?.clear()
                mPresenter.getHotData(page)
            }
            override fun loadMore() {
                mPresenter.getHotData(page)
            }
        })
        initAdapter()
        // Starts the first load automatically when the freshly built adapter has no items.
        if (adapter?.data?.size == 0){
            refresh.autoRefresh()
        }
    }

    fun initAdapter(){
        val ref = ArrayList<VideoInfoListData>()
        list.addItemDecoration(GridsSpacesItemDecoration(DeviceUtil.dp2px(16F)))
        adapter = object : BaseCommonAdapter<VideoInfoListData>(activity, R.layout.layout_company_hot_talents_item,ref) {
            override fun convert(holder: ViewHolder, t: VideoInfoListData, position: Int) {
                holder.setImageUrl(R.id.image, VerificationUtils.getHttpUrl(t.cover))
                holder.setAvatarUrl(R.id.avatar, t.avatar)
                holder.setText(R.id.name,t.username)
                holder.setText(R.id.content,t.description)
                holder.setOnClickListener(R.id.contentLayout, object : View.OnClickListener{
                    override fun onClick(view: View) {
                        val model = ToSerializbleListModel<VideoInfoListData>()
                        // The adapter's data is read when the item is tapped, so the model carries
                        // every item loaded so far, not just this one.
                        model.t = adapter!!.data
                        Log.e(" >> Size ", model.t.size.toString())
                        val bundle = Bundle()
                        // Config.KEY carries the tapped item's adapter position, which matches its
                        // index in the list passed under Config.VALUE.
                        bundle.putInt(Config.KEY, position)
                        bundle.putSerializable(Config.VALUE,model)
                        startToActivity(VideoListInfoActivity::class.java, bundle)
                    }
                })
            }
        }
        // Items are laid out two per row.
        list.layoutManager = GridLayoutManager(activity, 2)
        list.adapter = adapter
    }

    override fun getLayout(): Int {
        return R.layout.layout_attention
    }

    override fun getPresenter(): ToCompanyPresenter {
        return ToCompanyPresenter()
    }

    // Left empty because this fragment only requests and displays hot data.
    override fun showAttenData(t: List<VideoInfoListData>) {

    }

    override fun showCityData(t: List<VideoInfoListData>) {

    }

    override fun showSatus(s: StatusError?, text: String?) {
        refresh.finishRefresh()
        refresh.finishLoadMore()
        // The spinners stop for every status. Only a non-success status reaches showError, and a
        // null message then throws.
        if (s!= StatusError.STATUS_SUEESS){
            showError(text ?: throw NullPointerException())
        }
    }

    override fun showError(text: String?) {
        Snackbar.make(view!!.layout,text ?: throw NullPointerException(),Snackbar.LENGTH_SHORT).show()
    }

}
