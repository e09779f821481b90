/*
 * Turns the job list carried by the fragment argument into list rows. The argument may be a
 * JobCompanyInfoData or a JobHiringInfoData. Each row shows the place, title, pay range, height,
 * age and sex limit. init first runs getBundle, which sets data and the error layout's visibility.
 * It then runs initAdapter, which hands that same list to the adapter. Tapping a row opens
 * JobsActivity for that job.
 */
package com.drarifen.xggplatform.ui.mvp.home.user.companyhome.childs

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.BaseInfoConfig
import com.drarifen.xggplatform.base.mvp.BaseMVPFragment
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.JobBean
import com.drarifen.xggplatform.bean.JobCompanyInfoData
import com.drarifen.xggplatform.bean.JobHiringInfoData
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.ui.mvp.home.user.jobs.JobsActivity
import kotlinx.android.synthetic.main.layout_list.*

class NeedtobeJobsFragment : BaseMVPFragment<CompanyHomePresenter>(), CompanyContract.CompanyView {
    // Set only when the argument is a JobCompanyInfoData; it stays null for a JobHiringInfoData.
    var jobEntity: JobCompanyInfoData? = null
    var adapter: BaseCommonAdapter<JobBean>? = null
    // getBundle replaces this reference instead of filling the list in place. The adapter must
    // therefore be built afterwards, or it would keep the old empty list.
    var data: ArrayList<JobBean> = ArrayList()
    override fun showError(text: String?) {

    }

    override fun showSatus(s: StatusError?, text: String?) {

    }

    fun getBundle() {
        // errorLayout is inflated before layoutError's visibility is set below.
        errorLayout.inflate()

        if (arguments != null) {
            arguments!!.let {
                if (it.getSerializable(Config.VALUE) is JobCompanyInfoData) {
                    jobEntity = it.getSerializable(Config.VALUE) as JobCompanyInfoData
                    // Both argument types carry a job list. toMutableList copies it, so the
                    // adapter never changes the argument's own list; a missing list gives no rows.
                    data = jobEntity?.job?.toMutableList() as ArrayList<JobBean>? ?: ArrayList()
                } else if (it.getSerializable(Config.VALUE) is JobHiringInfoData) {
                    val hiringInfo = it.getSerializable(Config.VALUE) as JobHiringInfoData
                    data = hiringInfo.job?.toMutableList() as ArrayList<JobBean>? ?: ArrayList()
                }
            }
        }
        if (data == null) {
            layoutError.visibility = View.VISIBLE
        } else {
            layoutError.visibility = View.GONE
        }
    }

    // Order matters: initAdapter passes the current data reference to the adapter, so getBundle
    // must have assigned it first.
    override fun init(v: View?) {
        getBundle()
        initAdapter()
    }

    fun initAdapter() {
        // The adapter's rows are exactly the list getBundle left in data.
        adapter = object : BaseCommonAdapter<JobBean>(getActivity(), R.layout.layout_need_jobs_item, data) {
            override fun convert(holder: ViewHolder?, t: JobBean, position: Int) {
                holder?.setText(R.id.address, t.detail_address)
                holder?.setText(R.id.title, t.job_name)
                // Pay is written only when both ends are non-empty, and each end must parse as an
                // Int. For example, "3000" and "5000" become getMoney(3000) and getMoney(5000),
                // joined by "-" and followed by 元.
                if (!TextUtils.isEmpty(t.salary_begin) && !TextUtils.isEmpty(t.salary_end)) {
                    holder?.setText(R.id.pay, "${BaseInfoConfig.getMoney(t.salary_begin.toInt())}-${BaseInfoConfig.getMoney(t.salary_end.toInt())}元")
                }
                holder?.setText(R.id.height, BaseInfoConfig.getHeightName(t.height))
                holder?.setText(R.id.title, t.job_name)
                holder?.setText(R.id.year, BaseInfoConfig.getAgeName(t.age))
                // 0 means no restriction and 1 means women only, as the job form writes it. Any
                // other value is shown as men only.
                if (t.sex == 0) {
                    holder?.setText(R.id.sex, "不限")

                } else if (t.sex == 1) {
                    holder?.setText(R.id.sex, "限女性")

                } else {
                    holder?.setText(R.id.sex, "限男性")
                }
                // The click target is the row's R.id.layout view, so the whole row opens the job.
                holder?.setOnClickListener(R.id.layout, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        var bundle = Bundle()
                        // The job id travels as a string under Config.KEY, in the bundle given to
                        // startToActivity.
                        bundle.putString(Config.KEY, t.id.toString())
                        startToActivity(JobsActivity::class.java, bundle)
                    }

                })
            }
        }
        // A vertical linear layout shows one job per row.
        list.layoutManager = LinearLayoutManager(getActivity())
        list.adapter = adapter
    }

    override fun getPresenter(): CompanyHomePresenter {
        return CompanyHomePresenter()

    }

    override fun getLayout(): Int {
        return R.layout.layout_list
    }

}
