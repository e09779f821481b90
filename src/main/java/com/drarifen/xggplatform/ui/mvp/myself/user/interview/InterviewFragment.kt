/*
 * Lists one tab's interview records, filtered by the tab number and the user type. Each time the
 * fragment becomes visible it reads its tab number into type, puts a fresh empty adapter on the
 * list and asks the presenter for data. showData then keeps only matching statuses and shows an
 * empty-state message when none remain. The same tab number and user type also pick the item
 * layout.
 */
package com.drarifen.xggplatform.ui.mvp.myself.user.interview

import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.BaseInfoConfig
import com.drarifen.xggplatform.base.mvp.BaseMVPFragment
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.InterviewAllData
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.config.STARTUS
import com.drarifen.xggplatform.ui.adapter.MultiItemCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemTypeSupport
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import kotlinx.android.synthetic.main.layout_refresh_list.view.*

class InterviewFragment : BaseMVPFragment<InterviewPresenter>(), InterviewContract.View {
    // For TOUSER, tabs 1, 2 and 3 keep statuses 1, 2 and 5; for other user types they keep 3, 2
    // and 5. For example, a company user on tab 1 sees only status 3. With type 0 no branch
    // matches and nothing is added.
    override fun showData(data: List<InterviewAllData>) {
        Log.e("tt", data.size.toString())
        for (interview in data) {
            if (App.getInstence().userType == STARTUS.TOUSER) {
                when (type) {
                    1 -> {
                        if (interview.status == 1) {
                            adapter?.add(interview)
                        }
                    }
                    2 -> {
                        if (interview.status==2){
                            adapter?.add(interview)
                        }
                    }
                    3 -> {
                        if (interview.status==5){
                            adapter?.add(interview)
                        }
                    }
                }

            } else {
                when (type) {
                    1 -> {
                        if (interview.status==3){
                            adapter?.add(interview)
                        }
                    }
                    2 -> {
                        if (interview.status==2){
                            adapter?.add(interview)
                        }
                    }
                    3 -> {
                        if (interview.status==5){
                            adapter?.add(interview)
                        }
                    }
                }
            }
        }
        adapter?.notifyDataSetChanged()
        // A null adapter makes this comparison false, so the empty view stays hidden; otherwise an
        // empty filtered list shows the message set in init.
        if (adapter?.data?.size==0){
            view.layoutError.visibility=View.VISIBLE
        }else{
            view.layoutError.visibility=View.GONE
        }
    }

    override fun showSatus(s: StatusError?, text: String?) {

    }

    override fun init(v: View?) {
        // The error layout is inflated here, before its message text is set and before showData
        // toggles layoutError.
        view.appbarLayout.visibility=View.GONE
        view.errorLayout.inflate()
        view.text.text="没有面试记录哦"
        // Refresh and load-more end at once without calling the presenter, so the list changes
        // only when the fragment becomes visible again.
        view.refresh.setRefreshListener(object : BaseRefreshListener {
            override fun loadMore() {
                view.refresh.finishLoadMore()
            }

            override fun refresh() {
                view.refresh.finishRefresh()
            }
        })
    }

    override fun showError(text: String?) {

    }

    override fun getPresenter(): InterviewPresenter = InterviewPresenter()
    override fun getLayout(): Int = R.layout.layout_refresh_list
    // Holds the tab number from Config.KEY: 1, 2 or 3 as set by InterviewActivity, and 0 while no
    // arguments are present.
    var type = 0

    fun getIntentData() {
        if (arguments!=null){
            // Bundle.getInt returns 0 for a missing key, so type becomes 0 and the tab lists
            // nothing.
            type = arguments?.getInt(Config.KEY) ?: throw NullPointerException()
            Log.e("tt", " type = $type")
        }
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
        super.onFragmentVisibleChange(isVisible)
        // type must be set before the view-type mapping and the filter use it. A new adapter over
        // an empty list replaces the old one each time, so records from an earlier visit are not
        // added twice.
        if (isVisible){
            getIntentData()
            initAdapter()
            mPresenter.getData()
        }
    }


    var adapter: MultiItemCommonAdapter<InterviewAllData>? = null
    fun initAdapter() {
        val data = ArrayList<InterviewAllData>()
        // item layout depends on the user type and the tab this fragment shows
        val spt = object : MultiItemTypeSupport<InterviewAllData> {
            override fun getLayoutId(itemType: Int): Int {
                return when (itemType) {
                    0 -> R.layout.layout_video_item
                    1 -> R.layout.layout_user_waiting_interview_item
                    2 -> R.layout.layout_user_over_interview_item
                    3 -> R.layout.layout_company_waiting_interview_item
                    4 -> R.layout.layout_company_over_interview_item
                    5 -> R.layout.layout_company_phone_interview_item
                    else -> R.layout.layout_video_item
                }
            }

            // Maps the tab to a getLayoutId index. TOUSER tabs 1 to 3 give 0 to 2, other user
            // types give 3 to 5, and type 0 falls through to 0. For example, a company user on tab
            // 2 gets 4, which is layout_company_over_interview_item.
            override fun getItemViewType(position: Int, t: InterviewAllData): Int {
                if (App.getInstence().userType == STARTUS.TOUSER) {
                    when (type) {
                        1 -> return 0
                        2 -> return 1
                        3 -> return 2
                    }

                } else {
                    when (type) {
                        1 -> return 3
                        2 -> return 4
                        3 -> return 5
                    }
                }
                return 0
            }
        }
        adapter = object : MultiItemCommonAdapter<InterviewAllData>(activity, data, spt) {
            override fun convert(holder: ViewHolder, t: InterviewAllData, position: Int) {
                // Every layout holds the same fields, so every view type binds them alike.
                when (getItemViewType(position)) {
                    in 0..5 -> {
                        holder.setText(R.id.title, t.data.job_name)
                        holder.setText(R.id.companyName, t.company.company_name)
                        holder.setText(R.id.time, t.data.invite_at)
                        holder.setText(R.id.person, t.data.call)
                        holder.setText(R.id.workType, BaseInfoConfig.getFulltimeName(t.job_detail.is_fulltime))
                    }
                }
            }
        }
        view.list.layoutManager = LinearLayoutManager(activity)
        view.list.adapter = adapter
    }
}
