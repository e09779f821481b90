/*
 * Shows a vertically scrolled, paged list of video items and opens a detail screen for a tapped
 * item. Paging runs through a pull-to-refresh listener. Refresh resets the page counter to 1 and
 * clears the adapter, load-more keeps the current counter, and both ask the presenter for that
 * page. The presenter answers through showAttenData, which hands the batch to the adapter,
 * advances the counter and ends both spinners. It can also answer through showSatus, which ends
 * the spinners and shows any non-success status as a snackbar.
 */
package com.drarifen.xggplatform.ui.mvp.video.tocompany

import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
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
import kotlinx.android.synthetic.main.layout_attention.*
import kotlinx.android.synthetic.main.layout_attention.view.*

class AttentionFragment  : BaseMVPFragment<ToCompanyPresenter>(), ToCompanyContract.View{


    var adapter:BaseCommonAdapter<VideoInfoListData>? = null
    // Next page to request. It starts at 1 and advances once per delivered batch, so after page 1
    // arrives it is 2 and the next load-more asks for page 2.
    var page = 1

    override fun showAttenData(t: List<VideoInfoListData>) {
        adapter?.add(t)
        adapter?.notifyDataSetChanged()
        page ++
        refresh.finishRefresh()
        refresh.finishLoadMore()
        // The empty-state layout follows the adapter's total item count, not just this batch. A
        // null adapter throws here.
        if ((adapter?.data?.size ?: throw NullPointerException()) >0 ){
            layoutError.visibility = View.GONE
        }else{
            layoutError.visibility = View.VISIBLE
        }
    }

    override fun init(v: View?) {
        refresh.setRefreshListener(object : BaseRefreshListener{
            override fun refresh() {
                page = 1
                adapter?.clear()
                mPresenter.getAttenData(page)
            }
            override fun loadMore() {
                mPresenter.getAttenData(page)
            }
        })
        initAdapter()
        // The first load starts automatically only when the adapter reports no items.
        if (adapter?.data?.size == 0){
            refresh.autoRefresh()
        }
    }

    fun initAdapter(){
        val ref = ArrayList<VideoInfoListData>()
        // The spacing decoration is added only on the first call, so calling initAdapter again
        // does not stack spacing.
        if (adapter == null){
            list.addItemDecoration(GridsSpacesItemDecoration(DeviceUtil.dp2px(16F)))
        }
        adapter = object : BaseCommonAdapter<VideoInfoListData>(activity, R.layout.layout_iscompany_item,ref) {
            override fun convert(holder: ViewHolder, t: VideoInfoListData, position: Int) {
                holder.setImageUrl(R.id.image, VerificationUtils.getHttpUrl(t.cover))
                holder.setAvatarUrl(R.id.avatar, t.avatar)
                holder.setText(R.id.content,t.description)
                holder.setOnClickListener(R.id.contentLayout, object : View.OnClickListener{
                    override fun onClick(view: View) {
                        val bundle = Bundle()
                        // The detail screen receives the item's user_id under Config.KEY and the
                        // whole item under Config.VALUE, which putSerializable requires to be
                        // Serializable.
                        bundle.putInt(Config.KEY, t.user_id)
                        bundle.putSerializable(Config.VALUE,t)
                        startToActivity(VideoInfoActivity::class.java, bundle)
                    }
                })
            }
        }
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
    }

    override fun getLayout(): Int {
        return R.layout.layout_attention
    }

    override fun getPresenter(): ToCompanyPresenter {
        return ToCompanyPresenter()
    }

    override fun showCityData(t: List<VideoInfoListData>) {

    }

    override fun showHotData(t: List<VideoInfoListData>) {

    }

    override fun showSatus(s: StatusError?, text: String?) {
        refresh.finishRefresh()
        refresh.finishLoadMore()
        // Any status other than STATUS_SUEESS is shown as an error, and a null text then throws.
        if (s!= StatusError.STATUS_SUEESS){
            showError(text ?: throw NullPointerException())
        }
    }

    override fun showError(text: String?) {
        // The snackbar is anchored to the view with id layout inside this fragment's root, so this
        // throws if the fragment has no view.
        Snackbar.make(view!!.layout,text ?: throw NullPointerException(),Snackbar.LENGTH_SHORT).show()
    }

}
