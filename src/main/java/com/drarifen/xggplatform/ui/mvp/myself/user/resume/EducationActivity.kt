/*
 * Lets the user edit the education part of a resume: school, major and highest education level.
 * init sets up the toolbar, builds a three-row list, then fills it from the MyResumeData passed in
 * under Config.KEY and Config.VALUE. Tapping the school or major row opens EditActivity with
 * request code 1000, and onActivityResult writes the returned text back to info.resume and to the
 * row; the level row uses an in-place picker instead. Save sends the row data to the presenter,
 * which reports back through showSatus. submit returns the key and the edited info to the caller
 * with result code 1000.
 */
package com.drarifen.xggplatform.ui.mvp.myself.user.resume

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.lemonjun.pickerview.BaseOptionsPickerView
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.BaseInfoConfig
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.bean.MyResumeData
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.ui.mvp.myself.userinfo.EditActivity
import kotlinx.android.synthetic.main.layout_list_activity.*

class EducationActivity : BaseMVPActivity<ResumePresenter>(),ResumeContract.View{


    // Holds the three rows in a fixed order: index 0 is school, 1 is major and 2 is level; every
    // adapter.set call in this class relies on that order.
    var adapter:BaseCommonAdapter<DataType<Any>>?=null

    // The caller's key, read from the incoming extras and handed back unchanged in submit.
    var key=""
    // The resume being edited; it is replaced by the incoming extra and changed in place as rows
    // are edited, then returned whole by submit.
    var info:MyResumeData= MyResumeData()

    // Sends the key and the edited info back to the calling screen under the same Config keys it
    // used, then closes.
    override fun submit(){
        var intent= Intent()
        var bundle= Bundle()
        bundle.putString(Config.KEY,key)
        bundle.putSerializable(Config.VALUE,info)
        intent.putExtras(bundle)
        setResult(1000,intent)
        finish()
    }

    override fun getPresenter(): ResumePresenter {
       return ResumePresenter()
    }

    override fun init() {
        setSupportActionBar(toolsBar)
        title="教育经历"
        // initAdapter must run first, because getIntentData fills the rows through adapter?.set;
        // if the adapter were still null those updates would be skipped.
        initAdapter()
        getIntentData()
    }

    fun getIntentData(){
        intent.extras?.apply {
            key=getString(Config.KEY)
            // Each row is replaced with one that carries the stored value, so convert shows that
            // value instead of the hint.
            info= getSerializable(Config.VALUE) as MyResumeData
            adapter?.set(0, DataType(1, "就读学校", "请输入", info.resume?.school_name))
            adapter?.set(1, DataType(1, "就读专业", "请输入", info.resume?.school_major))
            // The level is stored as a number, so it is passed through BaseInfoConfig.getEduName
            // and the row shows that result.
            adapter?.set(2, DataType(1, "最高学历", "请输入",BaseInfoConfig.getEduName(info.resume?.school_level!!)))

            adapter?.notifyDataSetChanged()
        }
    }


    fun initAdapter(){
        var datas= mutableListOf<DataType<Any>>()
        // The rows start with no value, so convert shows only the hint text.
        datas.add(DataType(1, "就读学校", "请输入"))
        datas.add(DataType(1, "就读专业", "请输入"))
        datas.add(DataType(1, "最高学历", "请输入"))
        adapter=object:BaseCommonAdapter<DataType<Any>>(this,R.layout.layout_info_input,datas){
            override fun convert(holder: ViewHolder, t: DataType<Any>, position: Int) {
                holder.setText(R.id.text, t.title)
                holder.setTextHint(R.id.content, t.content)
                // A row with a value shows its toString(), and a row without one shows an empty
                // string; clearing the text matters because views are reused.
                t.t?.apply {
                    holder.setText(R.id.content, toString())
                }?:holder.setText(R.id.content, "")
                // Rows are told apart by title, so these strings must match the titles in
                // initAdapter and the keys checked in onActivityResult.
                when(t.title){
                    "就读学校"->{
                        holder.setOnClickListener(R.id.content, object :View.OnClickListener{
                            override fun onClick(v: View?) {
                                val bundle = Bundle()
                                // EditActivity is expected to return this key, which
                                // onActivityResult uses to pick the row to update; the current
                                // value is passed along with a prompt.
                                bundle.putString(Config.KEY, "就读学校")
                                bundle.putString(Config.VALUE, t.t?.toString())
                                bundle.putString(Config.TIPS, "请输入您的就读学校")
                                startToActivity(EditActivity::class.java,1000,bundle)
                            }

                        })
                    }
                    "就读专业"->{
                        holder.setOnClickListener(R.id.content, object :View.OnClickListener{
                            override fun onClick(v: View?) {
                                val bundle = Bundle()
                                bundle.putString(Config.KEY, "就读专业")
                                bundle.putString(Config.VALUE, t.t?.toString())
                                bundle.putString(Config.TIPS, "请输入您的就读专业")
                                startToActivity(EditActivity::class.java,1000,bundle)
                            }

                        })
                    }
                    "最高学历"->{
                        holder.setOnClickListener(R.id.content, object :View.OnClickListener{
                            override fun onClick(v: View?) {
                                showSchoolHisoty()
                            }

                        })
                    }
                }
            }

        }
        list.layoutManager=LinearLayoutManager(this)
        list.adapter=adapter

    }


    fun showSchoolHisoty(){
        var pickerView= BaseOptionsPickerView<String>(this)
        var datas= arrayListOf<String>()
        datas.add("不限")
        datas.add("初中及以下")
        datas.add("高中")
        datas.add("中专")
        datas.add("大专")
        datas.add("本科")
        datas.add("硕士及以上")
        pickerView.setPicker(datas)
        pickerView.setCyclic(false)
        pickerView.isCancelable=true
        pickerView.setOnoptionsSelectListener(object :BaseOptionsPickerView.OnOptionsSelectListener{
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int) {
                // options1 is the index into datas, and that index is stored as the level, so
                // picking the sixth entry stores 5.
                info.resume!!.school_level=options1
                adapter?.set(2, DataType(1, "最高学历", resources.getString(R.string.please_select), datas.get(options1)))
                adapter?.notifyDataSetChanged()
            }

        })
        pickerView.show()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled edits and results without data leave the rows and info unchanged.
        if (resultCode!=Activity.RESULT_CANCELED&&data!=null){
            var key = data?.getStringExtra(Config.KEY)
            var value = data?.getStringExtra(Config.VALUE)
            when(key){
                "就读学校"->{
                    info.resume?.school_name = value
                    adapter?.set(0, DataType(1, "就读学校", resources.getString(R.string.please_enter), value))
                    adapter?.notifyDataSetChanged()
                }
                "就读专业"->{
                    info.resume?.school_major = value
                    adapter?.set(1, DataType(1, "就读专业", resources.getString(R.string.please_enter), value))
                    adapter?.notifyDataSetChanged()
                }
                "最高学历"->{
                    adapter?.set(2, DataType(1, "最高学历", resources.getString(R.string.please_enter), value))
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }



    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_save,menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        if (item.itemId == R.id.action_save) {
            // The progress dialog stays up until the presenter answers through showSatus, which
            // dismisses it.
            showProgressDialog(this, "提交中")
            mPresenter.submit(adapter?.data!!)

        }
        return super.onOptionsItemSelected(item)
    }

    override fun getLayout(): Int {
        return R.layout.layout_list_activity
    }

    override fun showResume(t: MyResumeData) {

    }

    override fun showSatus(s: StatusError?, text: String?) {
        dismissProgressDialog()
        // Every status other than STATUS_SUEESS shows the returned text in a Snackbar; success
        // only closes the dialog.
        if (s!=StatusError.STATUS_SUEESS){
            showError(text)
        }

    }



    override fun showError(text: String?) {
        Snackbar.make(rootView, text!!, Snackbar.LENGTH_SHORT).show()
    }

}
