/*
 * Shows a one-row form for past work, lets the user pick its value in JobListActivity, and hands a
 * key back to the screen that opened it. init builds the adapter first and only then copies the
 * incoming VALUE and KEY into row 0, because every adapter call is a safe call that does nothing
 * while the adapter is null. Tapping the row starts JobListActivity with request code 1000, and
 * onActivityResult writes the picked value back into row 0. Save sends the whole row list to
 * ResumePresenter, and the submit() callback returns key with result code 1000 and closes the
 * screen.
 */
package com.drarifen.xggplatform.ui.mvp.myself.user.resume

import android.app.Activity
import android.os.Bundle
import android.content.Intent
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.bean.MyResumeData
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.ui.mvp.myself.communal.joblisting.JobListActivity

class WorkExperienceActivity : BaseMVPActivity<ResumePresenter>(), ResumeContract.View{

    /**
     * Stays null until initAdapter runs, so any `adapter?.` call made before that is skipped.
     */
    var adapter : BaseCommonAdapter<DataType<Any>> ? =null
    /**
     * Remains "" when the activity is opened without extras; submit() returns it unchanged.
     */
    var key : String =""

    /**
     * Uses result code 1000 rather than Activity.RESULT_OK (-1), so the caller has to match 1000
     * to read Config.KEY.
     */
    override fun submit() {
        val intent = Intent()
        val bundle = Bundle()
        bundle.putString(Config.KEY,key)
        intent.putExtras(bundle)
        setResult(1000,intent)
        finish()
    }

    override fun getPresenter(): ResumePresenter  {
        return  ResumePresenter()
    }

    override fun showResume(t: MyResumeData) {

    }


    /**
     * Swaps row 0 for a copy whose `t` is the incoming text, so the field opens pre-filled; with
     * no extras the row keeps its null value.
     */
    fun getIntentData(){
        if(intent.extras!=null){
            val text = intent.extras.getString(Config.VALUE)

            key = intent.extras.getString(Config.KEY)

            adapter?.set(0, DataType(1, "曾经做过",  "请输入", text))

            adapter?.notifyDataSetChanged()

        }
    }


    override fun init() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolsBar))
        title = "工作经历"
        initAdapter()
        getIntentData()
    }

    /**
     * The starting row has no value, so convert's null branch shows only the hint.
     */
    fun initAdapter(){
        val data =ArrayList<DataType<Any>>()
        data.add(DataType(1, "曾经做过",   "请输入"))

        adapter = object : BaseCommonAdapter<DataType<Any>>(this, R.layout.layout_info_input, data) {
            override fun convert(holder: ViewHolder, t: DataType<Any>, position: Int) {

               holder.setText(R.id.text,t.title)
                holder.setTextHint(R.id.content,t.content)

                if(t.t!=null){
                    holder.setText(R.id.content,t.t.toString())
                }else{
                    // Rows are recycled, so the content is blanked explicitly; otherwise it could
                    // keep another binding's text.
                    holder.setText(R.id.content,"")
                }

                // The row title is also the key sent to JobListActivity and matched in
                // onActivityResult, so these literals must stay identical.
                when(t.title){
                    "曾经做过" ->{
                        holder.setOnClickListener(R.id.layout, View.OnClickListener {
                           val bundle = Bundle()
                            bundle.putString(Config.KEY,"曾经做过")
                            if(t.t!=null){
                                bundle.putString(Config.VALUE,t.t.toString())
                            }

                            startToActivity(JobListActivity::class.java,1000,bundle)
                        })
                    }
                }

            }
        }

        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).adapter = adapter
    }


    override fun showSatus(s: StatusError?, text: String?) {
        dismissProgressDialog()
        if (s != StatusError.STATUS_SUEESS) {
            showError(text)
        }
    }

    override fun showError(text: String?) {

        Snackbar.make(findViewById<View>(R.id.layout), text!!, Snackbar.LENGTH_SHORT).show()
    }


    /**
     * requestCode is not checked; any non-cancelled result that has data is routed by its returned
     * KEY, e.g. KEY "曾经做过" replaces row 0 with the returned VALUE.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode==Activity.RESULT_CANCELED){
        }else{
            if(data!=null){
                val key = data!!.getStringExtra(Config.KEY)
                val value = data!!.getStringExtra(Config.VALUE)
                when(key){
                    "曾经做过" ->{ adapter?.set(0, DataType(1, "曾经做过",  resources.getString(R.string.please_enter), value))
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        return super.onCreateOptionsMenu(menu)
    }


    /**
     * Home closes the screen; save shows a progress dialog that showSatus dismisses when the
     * presenter reports back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        if(item.itemId == R.id.action_save){
            showProgressDialog(this, "提交中")
            mPresenter.submit(adapter?.data!!)
        }

        return super.onOptionsItemSelected(item)
    }


    override fun getLayout(): Int {

        return R.layout.layout_list_activity
    }


}
