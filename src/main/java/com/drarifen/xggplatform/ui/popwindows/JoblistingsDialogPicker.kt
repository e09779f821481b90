/*
 * Shows a bottom panel listing the job postings returned for a given id, where each row opens that
 * job's detail screen. Both constructors inflate the layout before initView, because initView
 * looks up views and builds the adapter, and getData must come after initView because showData
 * writes into that adapter. getData fetches on an IO thread and delivers the result on the main
 * thread, where showData sets the title count, adds the rows and toggles the empty-state hint.
 * Failures are ignored, so the panel keeps its initial content.
 */
package com.drarifen.xggplatform.ui.popwindows

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.text.TextUtils

import com.lemonjun.pickerview.view.BasePickerView
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.api.APIServer
import com.drarifen.xggplatform.api.NetCheckerSubscriber
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.JobBean
import com.drarifen.xggplatform.bean.JobHiringInfoData
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.base.BaseInfoConfig
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.ui.mvp.home.user.jobs.JobsActivity

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class JoblistingsDialogPicker : BasePickerView {

    var list: RecyclerView? = null
    var text: TextView? = null
    var adapter: BaseCommonAdapter<JobBean>? = null


    var context: Context ?= null

    fun findViewID(id:Int): View {
        return findViewById(id);
    }

    fun setOnClickListener(id:Int ,listener: View.OnClickListener){
        findViewById(id).setOnClickListener(listener)
    }

    // The panel takes 70% of the screen height and sits at the bottom
    fun setHeight() {
        // Throws if context is null. For example, a screen 1920 px high gives 1344.0, which is
        // truncated to 1344 below.
        val height = context?.resources?.displayMetrics!!.heightPixels *0.7 ;
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height.toInt(), Gravity.BOTTOM)
        // The context must be an Activity here, or the cast throws.
        hasSoftKeys((context as Activity).windowManager)
        contentContainer.setLayoutParams(params)
    }

    /**
     * Builds the panel without loading any jobs, so it shows only the empty-state hint until
     * showData is called.
     */
    constructor(ctx:Context) : super(ctx) {
        context = ctx;
        LayoutInflater.from(ctx).inflate(R.layout.layout_pop_joblistgs_list, contentContainer)
        initView();
        setHeight();
    }

    /**
     * Builds the panel and immediately requests the job list for id.
     */
    constructor(ctx:Context, id : Int) : super(ctx) {
        context = ctx;
        LayoutInflater.from(ctx).inflate(R.layout.layout_pop_joblistgs_list, contentContainer)
        initView();
        setHeight()
        getData(id);
    }

    fun initView() {
        list = findViewById(R.id.list) as RecyclerView?
        text = findViewById(R.id.text) as TextView
        // Empty-state hint text. showData hides or shows it.
        text?.text = "尚未发布职位~"
        initAdapter()
    }

    fun initAdapter() {
        adapter = object : BaseCommonAdapter<JobBean>(context, R.layout.layout_pop_joblistgs_item,arrayListOf()) {
            override fun convert(holder: ViewHolder, t: JobBean, position: Int) {
                holder.setText(R.id.title,t.job_name?.toString())
                // Salary is filled only when both bounds are non-empty. Each bound must parse as
                // an integer, or toInt throws NumberFormatException.
                if (!TextUtils.isEmpty(t.salary_begin) && !TextUtils.isEmpty(t.salary_end)){
                    val money = BaseInfoConfig.getMoney(t.salary_begin.toInt()) + "-" + BaseInfoConfig.getMoney(t.salary_end.toInt())
                    holder.setText(R.id.pay, money)
                }

                // Long addresses are cut to their first 7 characters
                if (t.job_address!=null){
                    val address = t.job_address.toString()
                    if (address.length > 7){
                        holder.setText(R.id.content, address.substring(0,7))
                    }else{
                        holder.setText(R.id.content, address)
                    }
                }

                // Age, sex and height codes are turned into display text by BaseInfoConfig.
                holder.setText(R.id.year,BaseInfoConfig.getAgeName(t.age))
                holder.setText(R.id.sex,BaseInfoConfig.getSexName(t.sex))
                holder.setText(R.id.height,BaseInfoConfig.getHeightName(t.height))
                holder.setOnClickListener(R.id.btnDetail, object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        val bundle = Bundle()
                        // The job id is passed as a string under Config.KEY in the extras of the
                        // detail-screen intent.
                        bundle.putString(Config.KEY, t.id.toString())
                        val intent = Intent(context, JobsActivity::class.java)
                        intent.putExtras(bundle)
                        context?.startActivity(intent)
                    }
                })
            }
        }
        list?.setLayoutManager(LinearLayoutManager(context))
        list?.adapter = adapter
    }

    fun getData(id:Int){
        // The id is sent as a string along with the current user's access token. subscribeOn(io)
        // runs the request off the main thread, and observeOn(mainThread) lets showData touch
        // views safely.
        APIServer.getInstence().server.getJobUserInfo(id.toString(),App.getInstence().userData.access_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetCheckerSubscriber<BaseData<JobHiringInfoData>>() {

                    // No-network, error and completion callbacks do nothing, so on failure the
                    // list and hint stay as they were.
                    override fun onNoNetError() {

                    }

                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable?) {
                    }

                    override fun onNext(t: BaseData<JobHiringInfoData>) {
                        showData(t.result)
                    }
                })
    }

    fun showData(data : JobHiringInfoData){
        val title :TextView= findViewID(R.id.title) as TextView
        // The title is the count of jobs in this response followed by a fixed suffix, so 3 jobs
        // gives "3" plus the suffix.
        title.setText(data.job.count().toString()+"在招致职位")
        adapter?.addDatas(data.job)
        adapter?.notifyDataSetChanged()
        // The hint is decided by the adapter's total row count after adding, not by this response
        // alone. The !! throws if initAdapter has not run.
        if (adapter?.data!!.count()>0){
            findViewID(R.id.text).setVisibility(View.GONE)
        }else{
            findViewID(R.id.text).setVisibility(View.VISIBLE)
        }
    }

    /**
     * Left empty, so no custom typeface is applied.
     */
    override fun setCustomFont(typeface: Typeface) {

    }
}
