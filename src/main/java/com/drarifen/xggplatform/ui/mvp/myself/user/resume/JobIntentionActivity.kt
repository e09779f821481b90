/*
 * Shows and edits a resume's job-intention section as a four-row list: intended position, work
 * area, expectations and salary. The caller passes a MyResumeData and a key; init builds the rows,
 * then fills them from that data. Tapping a row opens another screen with request code 1000, or a
 * range dialog for salary. onActivityResult and the dialog listener write the chosen value back
 * into the matching row by fixed index 0 to 3. Save hands the rows to the presenter, and submit
 * returns the key and info to the caller with result code 1000.
 */
package com.drarifen.xggplatform.ui.mvp.myself.user.resume

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.BaseInfoConfig
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.bean.MyResumeData
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.ui.mvp.myself.communal.joblisting.JobListActivity
import com.drarifen.xggplatform.ui.mvp.myself.communal.welfare.WelfareAcitity
import com.drarifen.xggplatform.ui.mvp.myself.userinfo.EditActivity
import com.drarifen.xggplatform.ui.popwindows.CompensationDialogPicker

class JobIntentionActivity : BaseMVPActivity<ResumePresenter>(), ResumeContract.View {

    /**
     * Sends back the key it received and the info object; the only row edit this class writes into
     * info is the work-area city.
     */
    override fun submit() {
        val intent = Intent();
        val bundle = Bundle()
        bundle.putString(Config.KEY, key)
        bundle.putSerializable(Config.VALUE, info)
        intent.putExtras(bundle)
        setResult(1000, intent)
        finish()
    }

    /**
     * Replaced by the intent's copy in getIntentData; the default instance is what submit returns
     * when no extras arrived.
     */
    var info: MyResumeData = MyResumeData()

    /**
     * Null until initAdapter runs; row positions 0 to 3 are the layout that every set and get call
     * below relies on.
     */
    var adapter: BaseCommonAdapter<DataType<Any>>? = null
    var key = ""

    override fun getPresenter(): ResumePresenter {
        return ResumePresenter()
    }

    /**
     * Must run after initAdapter, because every adapter?.set here does nothing while adapter is
     * null. The cast throws if extras exist without a MyResumeData under Config.VALUE.
     */
    fun getIntentData() {
        if (intent.extras != null) {
            info = intent.extras!!.getSerializable(Config.VALUE) as MyResumeData
            key = intent.extras!!.getString(Config.KEY)
            // Joins jobs with commas and no trailing separator, e.g. ["A","B","C"] gives "A,B,C";
            // a null list leaves it empty.
            var jobContent = ""
            if (info.resume.jobs != null) {
                var num = info.resume.jobs.size
                var i = 0
                while (i < num) {
                    if (i == info.resume.jobs.size - 1) {
                        jobContent += info.resume.jobs[i]
                    } else {
                        jobContent += info.resume.jobs[i] + ","
                    }
                    i++
                }
            }

            // Each wish entry goes through toInt, so a non-numeric entry throws; e.g. ["2","5"]
            // gives getWelfare(2)+","+getWelfare(5).
            var wishContent = ""
            if (info.resume.wish != null) {
                var num = info.resume.wish.size
                var i = 0
                while (i < num) {
                    if (i == info.resume.wish.size - 1) {
                        wishContent += BaseInfoConfig.getWelfare(info.resume.wish[i].toInt())
                    } else {
                        wishContent += BaseInfoConfig.getWelfare(info.resume.wish[i].toInt()) + ","
                    }
                    i++
                }
            }

            // Indices must match the order in which initAdapter added the rows; set replaces the
            // whole DataType, not just its value.
            adapter?.set(0, DataType(1, "意向职位", "请输入", jobContent))
            adapter?.set(1, DataType(1, "工作区域", "请输入", info.user.address))
            adapter?.set(2, DataType(1, "我的期望", "请输入", wishContent))
            // Builds "begin-end", e.g. 3000 and 8000 give "3000-8000", which convert shows with a
            // per-month suffix; a null field is printed as "null".
            adapter?.set(3, DataType(1, "薪资要求", "请输入", "${info.resume?.salary_begin}-${info.resume?.salary_end}"))
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * initAdapter must come first so the rows exist before getIntentData overwrites them.
     */
    override fun init() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolsBar))
        title = "求职意向"
        initAdapter()
        getIntentData()
    }

    fun initAdapter() {
        // This order fixes the indices 0 to 3 used by getIntentData, showMoney and
        // onActivityResult; only the salary row starts with a default value.
        var data = arrayListOf<DataType<Any>>()
        data.add(DataType<Any>(1, "意向职位", "请输入"))
        data.add(DataType<Any>(1, "工作区域", "请输入"))
        data.add(DataType<Any>(1, "我的期望", "请输入"))
        data.add(DataType<Any>(1, "薪资要求", "请输入", "1000-100000"))
        adapter = object : BaseCommonAdapter<DataType<Any>>(this, R.layout.layout_info_input, data) {
            override fun convert(holder: ViewHolder, t: DataType<Any>, position: Int) {
                holder.setText(R.id.text, t.title)
                // The third DataType argument serves as the hint, while the actual value lives in
                // t.t.
                holder.setTextHint(R.id.content, t.content)

                // The text is always set, blank when absent, so a recycled view never keeps
                // another row's value.
                if (t.t != null) {
                    holder?.setText(R.id.content, t.t.toString())

                } else {
                    holder?.setText(R.id.content, "")
                }

                // Rows are told apart by title, so these strings must match those in initAdapter
                // and onActivityResult exactly.
                when (t.title) {
                    "意向职位" -> {
                        holder.setOnClickListener(R.id.layout, View.OnClickListener {
                            var bundle = Bundle()
                            // The key goes to the child screen and is expected back in its result,
                            // so onActivityResult can pick the row.
                            bundle.putString(Config.KEY, "意向职位")
                            if (t.t != null) {
                                bundle.putString(Config.VALUE, t.t.toString())
                            }
                            startToActivity(JobListActivity::class.java, 1000, bundle)
                        })
                    }
                    "工作区域" -> {
                        holder.setOnClickListener(R.id.layout, View.OnClickListener {
                            var bundle = Bundle()
                            bundle.putString(Config.KEY, "工作区域")
                            // Unlike the other rows, VALUE is put even when it is null.
                            bundle.putString(Config.VALUE, t.t?.toString())
                            bundle.putString(Config.TIPS, "请输入您的工作区域")
                            startToActivity(EditActivity::class.java, 1000, bundle)
                        })
                    }
                    "我的期望" -> {
                        holder.setOnClickListener(R.id.layout, View.OnClickListener {
                            var bundle = Bundle()
                            bundle.putString(Config.KEY, "我的期望")
                            if (t.t != null) {
                                bundle.putString(Config.VALUE, t.t.toString())
                            }
                            startToActivity(WelfareAcitity::class.java, 1000, bundle)
                        })
                    }
                    "薪资要求" -> {
                        // Sets the text again with the per-month suffix, replacing the plain value
                        // written above.
                        if (t.t != null) {
                            holder?.setText(R.id.content, t.t.toString() + "/月")
                        } else {
                            holder?.setText(R.id.content, "")
                        }

                        holder.setOnClickListener(R.id.layout, View.OnClickListener {
                            showMoney()
                        })
                    }
                }
            }

        }
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).adapter = adapter
    }

    fun showMoney() {
        // On every change the listener overwrites row 3's value with "l-r", e.g. 2000 and 5000
        // give "2000-5000"; get(3) is non-null asserted, so the adapter must already exist.
        val dialog = CompensationDialogPicker(this, 0, 99, true)
        dialog.setCompensationDialogRangeBarChangeListener(object : CompensationDialogPicker.CompensationDialogRangeBarChangeListener {
            override fun onChange(l: String, r: String) {
                var type = adapter!!.get(3)
                type.t = l + "-" + r
                adapter?.set(3, type)
                adapter?.notifyDataSetChanged()
            }
        })

        dialog.show()
    }

    /**
     * The request code is not checked. Any non-cancelled result with a known key updates its row,
     * and unknown or missing keys are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_CANCELED && data != null) {
            val key = data.getStringExtra(Config.KEY)
            val value = data.getStringExtra(Config.VALUE)
            if (key != null) {
                when (key) {
                    "意向职位" -> {
                        // Only the displayed row changes here; info keeps its old jobs.
                        adapter?.set(0, DataType<Any>(1, "意向职位", resources.getString(R.string.please_enter), value))
                        adapter?.notifyDataSetChanged()
                    }

                    "工作区域" -> {
                        // Work area is the one choice also written into info, so it reaches the
                        // caller through submit.
                        info.resume.city = value
                        adapter?.set(1, DataType<Any>(1, "工作区域", resources.getString(R.string.please_enter), value))
                        adapter?.notifyDataSetChanged()
                    }
                    "我的期望" -> {
                        // Expects a non-null comma-separated list of ints, e.g. "1,3" gives
                        // getWelfare(1)+","+getWelfare(3); "" (none ticked) gives "". A missing value throws.
                        var list = value!!.split(",").filter { it.isNotEmpty() }
                        var msg = ""
                        var i = 0
                        while (i < list.size) {
                            if (i == list.size - 1) {
                                msg += BaseInfoConfig.getWelfare(list[i].toInt())
                            } else {
                                msg += BaseInfoConfig.getWelfare(list[i].toInt()) + ","
                            }
                            i++
                        }
                        // The row shows welfare labels, not the raw numbers returned by the child
                        // screen.
                        adapter?.set(2, DataType<Any>(1, "我的期望", resources.getString(R.string.please_enter), msg))
                        adapter?.notifyDataSetChanged()

                    }

                }

            }
        }
    }


    /**
     * Left empty; this screen is filled from the intent, not from a presenter load.
     */
    override fun showResume(t: MyResumeData) {

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // There is no return after finish, so execution still reaches the save check and super.
        if (item.itemId == android.R.id.home)
            finish()
        if (item.itemId == R.id.action_save) {
            // The progress dialog stays up until showSatus dismisses it.
            showProgressDialog(this, "提交中")
            // Passes the adapter's live row list, which init has already created through
            // initAdapter.
            mPresenter.submit(adapter!!.data)
        }

        return super.onOptionsItemSelected(item)
    }

    override fun showSatus(s: StatusError?, text: String?) {
        dismissProgressDialog()
        // On success the dialog only closes; any other status shows the text in a Snackbar.
        if (s != StatusError.STATUS_SUEESS) {
            showError(text)
        }
    }

    override fun showError(text: String?) {
        // Throws if text is null; the Snackbar is anchored to the view with id layout.
        Snackbar.make(findViewById<View>(R.id.layout), text!!, Snackbar.LENGTH_SHORT).show()
    }

    override fun getLayout(): Int = R.layout.layout_list_activity
}
