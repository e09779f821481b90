/*
 * Shows and edits a job-seeker's employment intention as a four-row list: intended positions,
 * salary, work area and expected welfare. On init the presenter's getResume fills the rows through
 * showResume. Tapping a row opens an editor activity, and its result comes back through
 * onActivityResult, routed by the returned Config.KEY. The salary row switches between full-time
 * and part-time through a RadioGroup, a Handler and the isfull, fullMoney and partMoney fields,
 * which the adapter binding, the picker dialog and the handler all share. Save sends the adapter's
 * rows to the presenter, and showSatus or submit closes the flow.
 */
package com.drarifen.xggplatform.ui.mvp.myself.managementintention

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RadioGroup
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.BaseInfoConfig
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.bean.MyResumeData
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.ui.adapter.MultiItemCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemTypeSupport
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.ui.mvp.myself.communal.joblisting.JobListActivity
import com.drarifen.xggplatform.ui.mvp.myself.communal.welfare.WelfareAcitity
import com.drarifen.xggplatform.ui.mvp.myself.userinfo.EditActivity
import com.drarifen.xggplatform.ui.popwindows.CompensationDialogPicker

class ManagementIntentionActivity : BaseMVPActivity<ManagementIntentionPresenter>(), ManagementIntentionContract.View {
    /**
     * Holds the four rows at fixed indices: 0 positions, 1 salary, 2 work area, 3 wishes. Every
     * set(index, …) call in this class depends on that order from initAdapter.
     */
    var adapter: MultiItemCommonAdapter<DataType<Any>>? = null
    /**
     * Current salary mode, true for full-time. showResume, convert and the handler write it, and
     * the salary row's setting click reads it to pick the picker's range.
     */
    var isfull = true
    /**
     * Each mode keeps its own range string, so toggling the radio group brings back the range last
     * chosen for that mode instead of the other one's.
     */
    var fullMoney ="";
    var partMoney ="";
    /**
     * Presenter callback after a successful save; it only closes the screen.
     */
    override fun submit() {
        finish()
    }

    /**
     * Fills rows 0–3 from the loaded resume, replacing the placeholder rows that initAdapter
     * created.
     */
    override fun showResume(t: MyResumeData) {
        var jobNames = ""

        // Joins the job names with commas and no trailing comma, e.g. ["A","B","C"] becomes
        // "A,B,C"; a null list leaves "".
        if (t.resume.jobs != null) {
            (0 until t.resume.jobs.size).forEach {
                jobNames += if (it == t.resume.jobs.size - 1) {
                    t.resume.jobs[it] as String ?: ""
                } else {
                    ((t.resume.jobs[it] as String ?: "") + ",")
                }

            }
        }

        var wishNames = ""
        // Wish entries are numeric id strings turned into names by BaseInfoConfig.getWelfare, e.g.
        // ["2","5"] becomes getWelfare(2) + "," + getWelfare(5).
        if (t.resume.wish != null) {

            (0 until t.resume.wish.size).forEach {
                wishNames += if (it == t.resume.wish.size - 1) {
                    BaseInfoConfig.getWelfare(Integer.parseInt(t.resume.wish[it] as String ?: ""))
                } else {
                    (BaseInfoConfig.getWelfare(Integer.parseInt(t.resume.wish[it] as String ?: "")) + ",")
                }

            }
        }

       Log.e("is_fulltime",t.resume.is_fulltime.toString())
        // is_fulltime 1 means full-time and 2 part-time; the loaded range goes to the matching
        // mode and the other mode gets a default range. Any other value leaves isfull and both
        // ranges unchanged.
        if(t.resume.is_fulltime==1){
            isfull=true
            fullMoney= t.resume.salary_begin+ "-"+ t.resume.salary_end;
            partMoney="100-1000";
        }else if (t.resume.is_fulltime==2){
            isfull=false
            partMoney= t.resume.salary_begin+ "-"+ t.resume.salary_end;
            fullMoney="2000-12000";
        }
        adapter?.set(0, DataType(1, "意向职位", resources.getString(R.string.please_enter), jobNames))
        // The salary row has type 4, and its tag carries is_fulltime as a string; convert reads
        // that tag to check the matching radio button.
        adapter?.set(1, DataType(4, "薪资要求", resources.getString(R.string.please_enter),  t.resume.salary_begin+ "-"+ t.resume.salary_end, t.resume.is_fulltime.toString()))
        adapter?.set(2, DataType(1, "工作区域", resources.getString(R.string.please_enter), t.user.address))
        adapter?.set(3, DataType(1, "我的期望", resources.getString(R.string.please_enter), wishNames))
        adapter?.notifyDataSetChanged()
    }

    override fun getPresenter(): ManagementIntentionPresenter = ManagementIntentionPresenter()

    override fun init() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolsBar))
        title = getString(R.string.managementintenttion)
        initAdapter()
        // Must come after initAdapter, since showResume writes into the adapter by row index.
        mPresenter.getResume()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        // 加载menu 文件到布局
        this.menuInflater.inflate(R.menu.menu_save, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        // The progress dialog shown here is dismissed in showSatus when the presenter reports
        // back.
        if (item.itemId == R.id.action_save) {
            showProgressDialog(this@ManagementIntentionActivity, "提交中")
            mPresenter.submit(adapter!!.data)
        }
        return super.onOptionsItemSelected(item)
    }

    fun initAdapter() {
        val data = ArrayList<DataType<Any>>()
        // Placeholder rows with no value; type 1 is a plain text row and type 4 the salary row.
        data.add(DataType(1, "意向职位", resources.getString(R.string.please_enter)))
        data.add(DataType(4, "薪资要求", resources.getString(R.string.please_enter)))
        data.add(DataType(1, "工作区域", resources.getString(R.string.please_enter)))
        data.add(DataType(1, "我的期望", resources.getString(R.string.please_enter)))

        val smt = object : MultiItemTypeSupport<DataType<Any>> {
            override fun getItemViewType(position: Int, t: DataType<Any>): Int = t.type
            // Maps the types 0–4 to layouts, but only types 1 and 4 are created in this class and
            // bound in convert.
            override fun getLayoutId(itemType: Int): Int {
                when (itemType) {
                    0 -> return R.layout.layout_mang_positions
                    1 -> return R.layout.layout_mang_word_size
                    2 -> return R.layout.layout_mang_aspirations
                    3 -> return R.layout.layout_mang_salary
                    4 -> return R.layout.layout_info_radio
                    else -> return R.layout.layout_mang_positions
                }


            }
        }

        adapter = object : MultiItemCommonAdapter<DataType<Any>>(this@ManagementIntentionActivity, data, smt) {

            override fun convert(holder: ViewHolder, t: DataType<Any>, position: Int) {
                // Types other than 1 and 4 bind nothing.
                when (t.type!!) {


                    1 -> {
                        holder.setText(R.id.name, t.title)
                        holder.setTextHint(R.id.content, t.content)
                        // The content string doubles as the hint, and the value, if any, is shown
                        // as the text.
                        if (t.t != null) {
                            holder.setText(R.id.content, t.t!!.toString())
                        } else {
                            holder.setText(R.id.content, "")
                        }
                        // The row title chooses the editor. Every editor starts with request code
                        // 1000, so onActivityResult tells results apart by the Config.KEY that
                        // comes back.
                        when (t.title) {
                            "意向职位" -> {
                                holder.setOnClickListener(R.id.setting, object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        var bundle = Bundle()
                                        bundle?.putString(Config.KEY, "意向职位")
                                        if (t.t != null)
                                            bundle?.putString(Config.VALUE, t.t!!.toString())

                                        startToActivity(JobListActivity::class.java, 1000, bundle)
                                    }

                                })
                            }
                            "工作区域" -> {
                                holder.setOnClickListener(R.id.setting, object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        var bundle = Bundle()
                                        // The current value, possibly null, goes in as VALUE; the
                                        // "工作区域" key routes the result back to row 2.
                                        bundle?.putSerializable(Config.VALUE, t.t?.toString())
                                        bundle?.putString(Config.KEY, "工作区域")
                                        startToActivity(EditActivity::class.java, 1000, bundle)
                                    }

                                })
                            }
                            "我的期望" -> {
                                holder.setOnClickListener(R.id.setting, object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        var bundle = Bundle()
                                        bundle?.putString(Config.KEY, "我的期望")
                                        if (t.t != null)
                                            bundle?.putString(Config.VALUE, t.t!!.toString())

                                        startToActivity(WelfareAcitity::class.java, 1000, bundle)
                                    }

                                })
                            }

                        }

                    }


                    // Salary row: shows the range with "/月" appended, e.g. "3000-5000" becomes
                    // "3000-5000/月", and syncs the radio group with the row's tag.
                    4 -> {

                        holder.setTextHint(R.id.content, t.content)
                        if (t.t != null) {
                            holder.setText(R.id.content, t.t!!.toString()+"/月")

                            Log.e("tt "," content = "+t.t!!.toString())
                        } else {
                            holder.setText(R.id.content, "")

                        }
                        // An empty tag leaves the radio group as it is; "1" checks full, and any
                        // other value, such as "2", checks part.
                        if(!TextUtils.isEmpty(t.tag)){
                            if(t.tag=="1"){
                                holder.getView<RadioGroup>(R.id.radioLayout).check(R.id.full)
                                isfull=true
                            }else{
                                holder.getView<RadioGroup>(R.id.radioLayout).check(R.id.part)

                                isfull=false

                            }

                        }
                        // The check-change is forwarded as a Message with the checked id in arg1.
                        // sendMessage queues it on the main looper, so the row update runs after
                        // this callback returns, not inside it.
                        holder.getView<RadioGroup>(R.id.radioLayout).setOnCheckedChangeListener { group, checkedId ->
                            val message = Message()
                            message.arg1=checkedId
                            handler.sendMessage(message)
                        }

                        // Opens the range picker for the mode current at click time.
                        holder.setOnClickListener(R.id.setting, object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                showMoney(isfull)
                            }

                        })
                    }

                }


            }
        }

        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).adapter = adapter
    }

    /**
     * Shows the range picker and writes the chosen range into both the salary row and the current
     * mode's stored range.
     */
    fun showMoney(isfull:Boolean) {
        // Upper bound passed to the picker: 99 for full-time and 19 for part-time, with 0 as the
        // lower bound.
        val endNumber = if (isfull) {
            99
        } else {
            19
        }
        val compensationDialog = CompensationDialogPicker(this@ManagementIntentionActivity, 0, endNumber, isfull)
        compensationDialog?.setCompensationDialogRangeBarChangeListener(object : CompensationDialogPicker.CompensationDialogRangeBarChangeListener {
            override fun onChange(l: String, r: String) {
                // Edits row 1 in place. For example, l="3000" and r="5000" store "3000-5000",
                // which convert displays as "3000-5000/月".
                var salaryRow = adapter!!.get(1)
                salaryRow.t = "$l-$r"
                if (isfull) {
                    fullMoney = "$l-$r"
                } else {
                    partMoney = "$l-$r"

                }
                adapter?.set(1, salaryRow)
                adapter?.notifyDataSetChanged()
            }

        })
        compensationDialog?.show()
    }
    /**
     * Handles results from the three editors; a cancelled result or a null Intent changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_CANCELED) {
            if (data != null) {
                val key = data.getStringExtra(Config.KEY)
                val content = data.getStringExtra(Config.VALUE)
                Log.w("TT", "key" + key)
                Log.w("TT", "content" + content)

                // The returned key selects the row index to replace, and an unknown key is
                // ignored.
                when (key) {

                    "意向职位" -> {
                        adapter?.set(0, DataType(1, "意向职位", resources.getString(R.string.please_enter), content))
                        adapter?.notifyDataSetChanged()
                    }
                    "工作区域" -> {
                        adapter?.set(2, DataType(1, "工作区域", resources.getString(R.string.please_enter), content))
                        adapter?.notifyDataSetChanged()
                    }
                    "我的期望" -> {
                        var  wishNames="";
                        // VALUE is a comma-separated list of welfare ids, shown as their names,
                        // e.g. "1,3" becomes getWelfare(1) + "," + getWelfare(3); "" (none ticked)
                        // becomes "".
                        val split = content.split(",").filter { it.isNotEmpty() };
                        split.forEachIndexed { index, s ->
                            wishNames += if (index== split.size- 1){
                                BaseInfoConfig.getWelfare(Integer.parseInt(split[index]))
                            } else {
                                (BaseInfoConfig.getWelfare(Integer.parseInt(split[index])) + ",")
                            }
                        }
                        adapter?.set(3, DataType(1, "我的期望", resources.getString(R.string.please_enter), wishNames))
                        adapter?.notifyDataSetChanged()
                    }

                }

            }

        }
    }
    override fun getLayout(): Int = R.layout.layout_list_activity
    /**
     * Ends the submit progress dialog for any status and shows an error for every status except
     * STATUS_SUEESS.
     */
    override fun showSatus(s: StatusError?, text: String?) {
        dismissProgressDialog()
        if (s != StatusError.STATUS_SUEESS) {
            showError(text)
        }
    }

    override fun showError(text: String?) {
        // An error without a message still shows one.
        Snackbar.make(findViewById<View>(R.id.layout), text ?: "请求失败", Snackbar.LENGTH_SHORT).show();

    }
    override fun onDestroy() {
        super.onDestroy()

    }
    /**
     * Applies a radio change to the salary row: it sets the tag to "1" or "2", updates isfull and
     * swaps in that mode's stored range. Any other checked id only refreshes the row.
     */
    var handler = object :Handler(){
        override fun handleMessage(msg: Message?) {
            Log.e("tt", msg?.arg1.toString());
            var salaryRow=adapter?.get(1);
            when(msg?.arg1){
                R.id.full->{
                    salaryRow?.tag="1"
                    isfull=true
                    salaryRow?.t=fullMoney
                    Log.e("tt", "full");
                }
                R.id.part->{
                    salaryRow?.tag="2"
                    isfull=false
                    salaryRow?.t=partMoney

                    Log.e("tt", "part");
                }
            }

            adapter?.set(1,salaryRow)
            // Refreshes just row 1, passing the row as the payload.
            adapter?.notifyItemChanged(1,salaryRow)
            Log.e("tt", "不更新吗");
            Log.e("tt", salaryRow.toString());
        }
    }
}
