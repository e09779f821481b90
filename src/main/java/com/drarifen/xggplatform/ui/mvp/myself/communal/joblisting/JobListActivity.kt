/*
 * Lets the user pick up to numCount job names from a two-level list and hands them back to the
 * caller as one comma-joined string. init reads key, value and the limit from the intent, then
 * builds three adapters: industries on the left, the jobs of the chosen industry on the right, and
 * a grid of selected chips. It asks the presenter for data, and showData fills the industry list.
 * Tapping an industry loads its child jobs into the right list, checking a job adds it as a chip,
 * and tapping a chip removes it. Save joins the chip names and sets the result before finishing.
 */
package com.drarifen.xggplatform.ui.mvp.myself.communal.joblisting

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.JobListData
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.GridesSpacingMenuDecoration
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.utils.DeviceUtil

class JobListActivity : BaseMVPActivity<JobListPresenter>(), JobListContract.View {

    /**
     * Position of the industry row tapped last; setCheckSonData writes the rebuilt job list back
     * into this row.
     */
    var index = 0
    /**
     * Upper bound on chips; getIntentData replaces it with the TIPS extra, 6 when absent.
     */
    var numCount = 6

    var key: String = ""
    var value: String = ""
    var industryAdapter: BaseCommonAdapter<JobListData>? = null
    var jobAdapter: BaseCommonAdapter<JobListData>? = null
    var jobContentAdapter: BaseCommonAdapter<JobListData>? = null

    override fun getPresenter(): JobListPresenter {
        return JobListPresenter()
    }

    override fun init() {
        getIntentData()
        setSupportActionBar(findViewById<Toolbar>(R.id.toolsBar))
        title = key
        initAdapter()
        // The presenter receives value before initItems appends a comma to it.
        mPresenter.getData(value)
        // Must run after initAdapter, because it fills jobContentAdapter through a safe call that
        // would do nothing while that adapter is still null.
        initItems()
    }

    fun initItems() {
        if(!TextUtils.isEmpty(value)){
            value += ","
        }
        // Example: "a,b" becomes "a,b," and splits into "a", "b" and "", and the empty part is
        // skipped, giving two chips; an empty value gives no chips.
        val names = value.split(",")
        names.forEach {
            value ->
            if(!TextUtils.isEmpty(value)) {
                val data = JobListData()
                data.name = value
                data.isCheck = true
                jobContentAdapter?.add(data)
            }
        }
        jobContentAdapter?.notifyDataSetChanged()

    }

    //初始化数据
    fun initAdapter() {
        val data = ArrayList<JobListData>()
        industryAdapter = object : BaseCommonAdapter<JobListData>(this@JobListActivity, R.layout.layout_job_list_l_item, data) {
            override fun convert(holder: ViewHolder?, t: JobListData?, position: Int) {
                val view = holder?.getView(R.id.name) as CheckBox?
                if (t!!.isCheck) {
                    view?.isChecked = true
                } else {
                    view?.isChecked = false
                }
                holder?.setText(R.id.name, t?.name)
                // Selecting an industry checks only this row, remembers it in index and shows its
                // child list in the right-hand adapter.
                holder?.setOnClickListener(R.id.name, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val data = t!!.data
                        setCheckData(position)
                        index = position
                        Log.w("TT", data!!.size.toString())
                        jobAdapter?.addDatas(data)
                        jobAdapter?.notifyDataSetChanged()
                    }
                })

            }
        }
        findViewById<RecyclerView>(R.id.industryList).layoutManager = LinearLayoutManager(this@JobListActivity)
        findViewById<RecyclerView>(R.id.industryList).adapter = industryAdapter

        jobAdapter = object : BaseCommonAdapter<JobListData>(this@JobListActivity, R.layout.layout_job_list_r_item, data) {
            override fun convert(holder: ViewHolder?, t: JobListData?, position: Int) {
                holder?.setText(R.id.name, t?.name)
                val checkBox = holder?.getView(R.id.name) as CheckBox?
                if (t!!.isCheck) {
                    checkBox?.isChecked = true
                } else {
                    checkBox?.isChecked = false
                }
                checkBox?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val size = jobContentAdapter!!.data.size
                        // Only a change to checked is handled; unchecking here leaves the chips as
                        // they are.
                        if (checkBox?.isChecked == true) {
                            if (size < numCount) {
                                setCheckSonData(position)
                            } else {
                                // At the limit the box is unchecked again, so the list never shows
                                // more checks than there are chips.
                                showError("最多只能选择六个职位~")
                                checkBox?.isChecked = false
                            }
                        }
                    }
                })
            }
        }
        findViewById<RecyclerView>(R.id.JobList).layoutManager = LinearLayoutManager(this@JobListActivity)
        findViewById<RecyclerView>(R.id.JobList).adapter = jobAdapter

        jobContentAdapter = object : BaseCommonAdapter<JobListData>(this@JobListActivity, R.layout.layout_label_item, data) {
            override fun convert(holder: ViewHolder?, t: JobListData?, position: Int) {
                holder?.setText(R.id.name, t?.name)
                val view = holder?.getView(R.id.name) as CheckBox?
                view?.isChecked = true
                // Rebinding any chip refreshes the counter, e.g. two chips with the default limit
                // show "2/6".
                findViewById<TextView>(R.id.count).text = "${jobContentAdapter?.data?.size.toString()}/${numCount.toString()}"
                holder?.setOnClickListener(R.id.name, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Removes the chip at the bound position and refreshes the counter,
                        // because a deletion triggers no rebind if no chips remain.
                        jobContentAdapter!!.del(position)
                        jobContentAdapter!!.notifyDataSetChanged()
                        findViewById<TextView>(R.id.count).text = "${jobContentAdapter?.data?.size.toString()}/${numCount.toString()}"
                    }
                })
            }
        }
        findViewById<RecyclerView>(R.id.layoutContent).addItemDecoration(GridesSpacingMenuDecoration(DeviceUtil.dp2px(16f), 2, 3))
        findViewById<RecyclerView>(R.id.layoutContent).layoutManager = GridLayoutManager(this@JobListActivity, 3)
        findViewById<RecyclerView>(R.id.layoutContent).adapter = jobContentAdapter
    }

    //选择第一级
    fun setCheckData(position: Int) {
        // Single selection: after the loop exactly the row at position is checked and every other
        // row is unchecked.
        val size = industryAdapter!!.data.size
        for (i in 0..size -1) {
            val data: JobListData = industryAdapter!!.data[i]
            if (i == position) {
                data.isCheck = true
            } else {
                data.isCheck = false
            }
            industryAdapter!!.set(i, data)
        }
        industryAdapter?.notifyDataSetChanged()
    }

    //选择第二级
    fun setCheckSonData(pos: Int){
        // Collects every job of the current industry so the updated check marks can be stored back
        // on that industry.
        var data = ArrayList<JobListData>()
        val size = jobAdapter!!.data.size
        for(i in 0..size-1){
            var job = jobAdapter!!.data[i]
            // Every job is cleared first, so at most the tapped job stays checked in this
            // industry's list.
            job.isCheck = false
            if(pos == i){
                //判断内容长度
                if(jobContentAdapter!!.data.size < numCount){
                    job.isCheck = true
                    // A job already among the chips, picked before or passed in, is not added twice.
                    if(jobContentAdapter!!.data.none { it.name == job.name }) jobContentAdapter!!.add(job)
                    jobContentAdapter!!.notifyDataSetChanged()
                }
            }
            data.add(job)
        }
        // Stores the rebuilt list on the industry at index, so reopening that industry shows the
        // same checked job.
        if(industryAdapter!!.data[index] != null){
            val industry: JobListData = industryAdapter!!.data[index]
            industry.data = data
            industryAdapter!!.set(index,industry)
            industryAdapter!!.notifyDataSetChanged()
        }
    }

    //返回数据
    fun reultData(){
        // Rebuilds value from the chips alone, so a cleared chip grid returns an empty string.
        // Example: chips "a", "b", "c" give "a,b,c" with no trailing comma.
        value = ""
        val size = jobContentAdapter!!.data.size
        for(i in 0..size-1){
            if(i == jobContentAdapter!!.data.size-1){
                value += jobContentAdapter!!.data[i].name
            }else{
                value += jobContentAdapter!!.data[i].name +","
            }
        }
        Log.w("TT",value.toString())
        val intent = Intent()
        val bundle = Bundle()
        bundle.putString(Config.KEY,key)
        bundle.putString(Config.VALUE,value)
        intent.putExtras(bundle)
        // The caller gets key and the joined names with result code 1000.
        setResult(1000,intent)
    }

    fun getIntentData() {

        // Without extras the defaults stay: an empty key and value and a limit of 6.
        if (intent.extras != null) {
            // The !! throws if extras exist but lack the KEY string.
            key = intent.extras?.getString(Config.KEY)!!
            value = intent.extras!!.getString(Config.VALUE, "")
            numCount = intent.extras!!.getInt(Config.TIPS,6)
        }

    }

    override fun getLayout(): Int {
        return R.layout.layout_job_list
    }

    override fun showError(text: String) {
        Snackbar.make(findViewById<View>(R.id.layout), text, Snackbar.LENGTH_LONG).show()
    }

    override fun showSatus(s: StatusError?, text: String?) {

    }

    override fun showData(data: List<JobListData>) {
        industryAdapter?.addDatas(data)
        industryAdapter?.notifyDataSetChanged()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home finishes without calling setResult, so the caller gets no selection.
        if(item.itemId == android.R.id.home){
            finish()
        }
        if (item.itemId == R.id.action_save) {
            // The result must be set before finish so that it is delivered to the caller.
            reultData()
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
