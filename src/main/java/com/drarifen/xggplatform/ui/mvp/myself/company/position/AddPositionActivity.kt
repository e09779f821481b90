/*
 * Drives a form screen for creating or editing a job posting, held as a fixed-order list of
 * DataType rows shown in a RecyclerView. init sets the toolbar and reads an optional id from the
 * intent, which asks the presenter for an existing posting. It then builds blank rows and wires
 * the submit button, and showJobInfo refills those rows from a JobInfoData. Each picker method and
 * onActivityResult writes its answer back by replacing the row at a hard-coded index, so row order
 * in initAdapter and showJobInfo must stay in step with those indices. The salary row is shared by
 * two remembered ranges, full-time and part-time, chosen through isfull. Submit calls the
 * presenter's add or update, and the showAdd and showEdit callbacks return result 1000 and close
 * the screen.
 */
package com.drarifen.xggplatform.ui.mvp.myself.company.position

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button

import com.lemonjun.pickerview.BaseOptionsPickerView
import com.lemonjun.pickerview.TimePickerView
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.BaseInfoConfig
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.bean.JobInfoData
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.ui.adapter.MultiItemCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemTypeSupport
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.ui.mvp.myself.communal.joblisting.JobListActivity
import com.drarifen.xggplatform.ui.popwindows.CompensationDialogPicker
import com.drarifen.xggplatform.utils.DateTimeTools

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Row index map used throughout: 0 type, 1 name, 2 work time, 3 salary, 4 headcount, 5
 * description, 6 phone, 7 valid date, 8 location, 9 detailed address, 10 section header, 11 sex,
 * 12 age, 13 height, 14 experience, 15 education, 16 full-time.
 */
class AddPositionActivity :BaseMVPActivity<PositionPresenter>(),PositionContract.View{
    /**
     * Has no body, so lists delivered through this callback leave the form unchanged.
     */
    override fun showData(t: List<JobInfoData>) {
    }

    /**
     * Stores the posting's salary range under the mode given by is_fulltime (1 is full-time, any
     * other value part-time), so a later switch in showISFulltime can restore it, and sets isfull
     * so the salary picker edits that same pair.
     */
    override fun showJobInfo(t: JobInfoData) {
        if (t.is_fulltime==1){
            fullMoneyBegin = t.salary_begin
            fullMoneyEnd = t.salary_end
            isfull = true
        }else{
            partMoneyBegin = t.salary_begin
            partMoneyEnd = t.salary_end
            isfull = false
        }
       // Rows are rebuilt in exactly the order of initAdapter because every picker writes by
       // index; for example the valid date must stay at index 7 for showValidDate to hit it.
       data?.clear()
        data.add(DataType(1,"职位类型",App.getInstence().resources.getString(R.string.please_enter),t.job_type))
        data.add(DataType(1,"职位名称",App.getInstence().resources.getString(R.string.please_select),t.job_name))
        data.add(DataType(1,"工作时间",App.getInstence().resources.getString(R.string.please_select),BaseInfoConfig.getFulltimeName(t.is_fulltime)))
        // Type 7 row carries two values, begin and end, which the salary pickers later read and
        // replace through t (begin) and tag (end).
        data.add(DataType(7,"岗位薪资",App.getInstence().resources.getString(R.string.please_select),t.salary_begin,t.salary_end))
        data.add(DataType(1,"招聘人数",App.getInstence().resources.getString(R.string.please_select),t.count))
        data.add(DataType(1,"职位描述",App.getInstence().resources.getString(R.string.please_select),t.job_description))
        data.add(DataType(1,"联系电话",App.getInstence().resources.getString(R.string.please_select),t.call))
        // The stored valid value goes through DateTimeTools for display, while showValidDate
        // writes the same row as a yyyy-MM-dd string.
        data.add(DataType(1,"有效日期",App.getInstence().resources.getString(R.string.please_select), DateTimeTools.getYearDate(t.valid)))
        // Location row also carries city and coordinates; the 企业地址 branch of onActivityResult
        // updates the same four values in place.
        data.add(DataType(1,"工作地点",App.getInstence().resources.getString(R.string.please_select),t.job_address,t.address_city,t.location_lat,t.location_lng))
        data.add(DataType(1,"详细地址",App.getInstence().resources.getString(R.string.please_select),t.detail_address))
        data.add(DataType(3,"职位详情",""))
        data.add(DataType(1,"性别要求",App.getInstence().resources.getString(R.string.please_select),BaseInfoConfig.getSexName(t.sex)))
        data.add(DataType(1,"年龄要求",App.getInstence().resources.getString(R.string.please_select),BaseInfoConfig.getAgeName(t.age)))
        data.add(DataType(1,"身高要求",App.getInstence().resources.getString(R.string.please_select),BaseInfoConfig.getHeightName(t.height)))
        // Experience and education rows take no value from the posting, so they show only their
        // hint after loading.
        data.add(DataType(1,"经验要求",App.getInstence().resources.getString(R.string.please_select)))
        data.add(DataType(1,"学历要求",App.getInstence().resources.getString(R.string.please_enter)))
        // Row 2 and this row 16 both show the name derived from is_fulltime.
        data.add(DataType(1,"是否全职",App.getInstence().resources.getString(R.string.please_enter),BaseInfoConfig.getFulltimeName(t.is_fulltime)))

        adapter?.addDatas(data)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Returns result code 1000 to the caller with a message under Config.KEY, then closes the
     * screen.
     */
    override fun showEdit() {
        var intent = Intent()
        var bundle = Bundle()
        bundle.putString(Config.KEY,"修改成功")
        intent.putExtras(bundle)
        setResult(1000,intent)
        finish()
    }

    /**
     * Gives the caller the same code 1000 and the same message as showEdit.
     */
    override fun showAdd() {
        var intent = Intent()
        var bundle = Bundle()
        bundle.putString(Config.KEY,"修改成功")
        intent.putExtras(bundle)
        setResult(1000,intent)
        finish()

    }

    /**
     * Empty body: a delete result has no effect on this screen.
     */
    override fun showDel() {

    }

    /**
     * Assigned in initAdapter and null before that, which is why callers reach it through ?. or
     * !!.
     */
    var adapter:MultiItemCommonAdapter<DataType<Any>>? = null

    /**
     * Zero means a new posting; a non-zero value read from the intent switches submit to an update
     * of that id.
     */
    var id :Int = 0
    /**
     * Selects which remembered salary pair the range picker reads and updates; set by showJobInfo
     * and showISFulltime.
     */
    var isfull = true
    /**
     * Full-time range copied into row 3 when 全职 is picked in showISFulltime, and updated by the
     * range picker while isfull is true.
     */
    var fullMoneyBegin="2000"
    var fullMoneyEnd = "12000"
    /**
     * Part-time counterpart of the full-time pair, used when isfull is false.
     */
    var partMoneyBegin="100"
    var partMoneyEnd = "1000"

    /**
     * Backing rows of the form; several picker methods declare a local list also named data, which
     * hides this field inside them.
     */
    var data = ArrayList<DataType<Any>>()


    /**
     * Any extras at all mark edit mode; if Config.KEY holds no int, Bundle.getInt yields 0, so id
     * stays 0 and submit still adds a new posting.
     */
    fun getIntentData(){
        if (intent.extras != null){
            id = intent.extras.getInt(Config.KEY)
            Log.e("TT ID = ",id.toString())
            // Called before initAdapter in init, so loaded values reach the rows only through
            // showJobInfo.
            mPresenter.getDataInfo(id)
            setTitle("修改职位")
            var button :Button = findViewById(R.id.submit)
            button.text = "保存"
        }
    }
    override fun getPresenter(): PositionPresenter = PositionPresenter()
    override fun getLayout(): Int  = R.layout.layout_position_add
    /**
     * getIntentData runs after the first setTitle, so in edit mode its title replaces the
     * new-posting title.
     */
    override fun init() {
        var toolbar:Toolbar? =findViewById(R.id.toolsBar)
        setSupportActionBar(toolbar)
        setTitle("新增职位")
        getIntentData()
        initAdapter()
        setEventLisener()
    }

    /**
     * Builds 17 blank rows whose positions are the indices that every picker and onActivityResult
     * write to.
     */
    fun initAdapter(){
        data.add(DataType(1,"职位类型",App.getInstence().resources.getString(R.string.please_enter)))
        data.add(DataType(1,"职位名称",App.getInstence().resources.getString(R.string.please_select)))
        data.add(DataType(1,"工作时间",App.getInstence().resources.getString(R.string.please_select)))
        // Salary row starts with 1000 and 100000 as begin and end, which differ from the fullMoney
        // and partMoney defaults.
        data.add(DataType(7,"岗位薪资",App.getInstence().resources.getString(R.string.please_select),"1000","100000"))
        data.add(DataType(1,"招聘人数",App.getInstence().resources.getString(R.string.please_select)))
        data.add(DataType(1,"职位描述",App.getInstence().resources.getString(R.string.please_select)))
        data.add(DataType(1,"联系电话",App.getInstence().resources.getString(R.string.please_select)))
        data.add(DataType(1,"有效日期",App.getInstence().resources.getString(R.string.please_select)))
        data.add(DataType(1,"工作地点",App.getInstence().resources.getString(R.string.please_select)))
        data.add(DataType(1,"详细地址",App.getInstence().resources.getString(R.string.please_select)))
        // Type 3 section header takes no input but still occupies index 10, which shifts all later
        // rows.
        data.add(DataType(3,"职位详情",""))
        data.add(DataType(1,"性别要求",App.getInstence().resources.getString(R.string.please_select)))
        data.add(DataType(1,"年龄要求",App.getInstence().resources.getString(R.string.please_select)))
        data.add(DataType(1,"身高要求",App.getInstence().resources.getString(R.string.please_select)))
        data.add(DataType(1,"经验要求",App.getInstence().resources.getString(R.string.please_select)))
        data.add(DataType(1,"学历要求",App.getInstence().resources.getString(R.string.please_enter)))
        data.add(DataType(1,"是否全职",App.getInstence().resources.getString(R.string.please_enter)))

        // each row binds its value and opens the editor or picker of its title
        adapter = PositionItemAdapter(this, this, data, AddPositionItemTypeSupport())
        var listView : RecyclerView = findViewById(R.id.list)

        listView.layoutManager = LinearLayoutManager(this)
        listView.adapter = adapter
    }

    fun  setEventLisener(){
        var button = findViewById<Button>(R.id.submit)
        // Edit mode skips verify and sends the rows straight to updataData; a new posting must
        // pass verify before addData is called.
        button.setOnClickListener { view ->
            if (id!=0){
                // The progress dialog opened here is closed by showSatus.
                showProgressDialog(this,"提交中")
                mPresenter.updataData(id,adapter?.data!!)
            }else{
                if (verify()) {
                    showProgressDialog(this, "提交中")
                    Log.e("tt",verify().toString())
                    mPresenter.addData(adapter?.data!!)
                }
            }
        }
    }

    /**
     * Date picker whose selection replaces row 7 with the date formatted as yyyy-MM-dd, e.g. month
     * 3, day 7 ends in -03-07.
     */
    fun showValidDate()=run<Unit> {

        var sdf = SimpleDateFormat("yyyy-MM-dd")
        val dpd = TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY)
        dpd!!.setCyclic(false)
        dpd!!.setCancelable(true)
        dpd!!.setTextSize(18)
        dpd!!.setOnTimeSelectListener(object : TimePickerView.OnTimeSelectListener {
            override fun onTimeSelect(date: Date?) {
                adapter?.set(7,DataType(1,"有效日期",this@AddPositionActivity.resources.getString(R.string.please_select), sdf.format(date)))
                adapter?.notifyDataSetChanged()
            }
        })
        dpd!!.show()
    }
    /**
     * Opens JobListActivity with request code 1000, passing the row title and current value; the
     * 职位类型 branch of onActivityResult puts a returned value into row 0.
     */
    fun showHangYe(content:String?)=run<Unit> {
        val bundle = Bundle()
        bundle.putString(Config.KEY, "职位类型")
        bundle.putString(Config.VALUE, content)
        bundle.putInt(Config.TIPS,1)
        startToActivity(JobListActivity::class.java, 1000, bundle)
    }

    /**
     * Offers nine height bands, with 不限 first, and writes the chosen label into row 13.
     */
    fun showHeight()=run<Unit>{
        var pickview = BaseOptionsPickerView<String>(this)
        var data = ArrayList<String>()
        data.add("不限")
        data.add("150~160")
        data.add("161-165")
        data.add("166-170")
        data.add("171-175")
        data.add("176-180")
        data.add("181-185")
        data.add("186-190")
        data.add("191-195")
        pickview!!.setPicker(data)
        pickview!!.setCyclic(false)
        pickview!!.setCancelable(true)
        pickview!!.setTextSize(18)
        pickview!!.setOnoptionsSelectListener(object : BaseOptionsPickerView.OnOptionsSelectListener{
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int) {
                // Here data is the local option list, not the form rows, so data.get(options1) is
                // the label the user picked.
                adapter?.set(13,DataType(1,"身高要求",this@AddPositionActivity.resources.getString(R.string.please_enter),data.get(options1)))
                adapter?.notifyDataSetChanged()
            }
        })
        pickview!!.show()

    }

    /**
     * Writes the chosen label into row 2 only; unlike showISFulltime it changes neither isfull nor
     * the salary row.
     */
    fun showWork()=run<Unit> {
        var pickview = BaseOptionsPickerView<String>(this)
        var data = ArrayList<String>()
        data.add("全职")
        data.add("兼职")
        pickview!!.setPicker(data)
        pickview!!.setCyclic(false)
        pickview!!.setCancelable(true)
        pickview!!.setTextSize(18)
        pickview!!.setOnoptionsSelectListener(object : BaseOptionsPickerView.OnOptionsSelectListener{
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int) {
                adapter?.set(2,DataType(1,"工作时间",this@AddPositionActivity.resources.getString(R.string.please_enter),data.get(options1)))
                adapter?.notifyDataSetChanged()
            }
        })
        pickview!!.show()
    }

    /**
     * Three options with 不限 first; the chosen label replaces row 11.
     */
    fun showSex()=run<Unit> {
        var pickview = BaseOptionsPickerView<String>(this)
        var data = ArrayList<String>()
        data.add("不限")
        data.add("限女性")
        data.add("限男性")
        pickview!!.setPicker(data)
        pickview!!.setCyclic(false)
        pickview!!.setCancelable(true)
        pickview!!.setTextSize(18)
        pickview!!.setOnoptionsSelectListener(object : BaseOptionsPickerView.OnOptionsSelectListener{
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int) {
                adapter?.set(11,DataType(1,"性别要求",this@AddPositionActivity.resources.getString(R.string.please_enter),data.get(options1)))
                adapter?.notifyDataSetChanged()
            }
        })
        pickview!!.show()
    }

    /**
     * Eight education levels with 不限 first; the chosen label replaces row 15.
     */
    fun showEdu()=run<Unit> {
        var pickview = BaseOptionsPickerView<String>(this)
        var data = ArrayList<String>()
        data.add("不限")
        data.add("初中")
        data.add("高中")
        data.add("中专")
        data.add("大专")
        data.add("本科")
        data.add("硕士")
        data.add("硕士以上")
        pickview!!.setPicker(data)
        pickview!!.setCyclic(false)
        pickview!!.setCancelable(true)
        pickview!!.setTextSize(18)
        pickview!!.setOnoptionsSelectListener(object : BaseOptionsPickerView.OnOptionsSelectListener{
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int) {
                adapter?.set(15,DataType(1,"学历要求",this@AddPositionActivity.resources.getString(R.string.please_enter),data.get(options1)))
                adapter?.notifyDataSetChanged()
            }
        })
        pickview!!.show()
    }
    /**
     * Six age bands with 不限 first; the chosen label replaces row 12.
     */
    fun showYear()=run<Unit> {
        var pickview = BaseOptionsPickerView<String>(this)
        var data = ArrayList<String>()
        data.add("不限")
        data.add("18-20")
        data.add("26-30")
        data.add("31-40")
        data.add("41-50")
        data.add("51以上")
        pickview!!.setPicker(data)
        pickview!!.setCyclic(false)
        pickview!!.setCancelable(true)
        pickview!!.setTextSize(18)
        pickview!!.setOnoptionsSelectListener(object : BaseOptionsPickerView.OnOptionsSelectListener{
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int) {
                adapter?.set(12,DataType(1,"年龄要求",this@AddPositionActivity.resources.getString(R.string.please_enter),data.get(options1)))
                adapter?.notifyDataSetChanged()
            }
        })
        pickview!!.show()
    }
    /**
     * Choosing the mode here also swaps the salary row to that mode's remembered range and sets
     * isfull for the range picker.
     */
    fun showISFulltime()=run<Unit>{
        var pickview = BaseOptionsPickerView<String>(this)
        var data = ArrayList<String>()
        data.add("全职")
        data.add("兼职")
        pickview!!.setPicker(data)
        pickview!!.setCyclic(false)
        pickview!!.setCancelable(true)
        pickview!!.setTextSize(18)
        pickview!!.setOnoptionsSelectListener(object : BaseOptionsPickerView.OnOptionsSelectListener{
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int) {
                adapter?.set(16,DataType(1,"是否全职",this@AddPositionActivity.resources.getString(R.string.please_enter),data.get(options1)))
                adapter?.notifyDataSetChanged()
                // Takes row 3, swaps in the pair for the chosen option and writes it back; e.g.
                // picking 兼职 (option 1) with defaults gives begin 100 and end 1000, and option 0
                // gives 2000 and 12000.
                var money = adapter!!.get(3)
                if (options1 ==0){
                    money.t = fullMoneyBegin
                    money.tag = fullMoneyEnd
                    isfull = true
                }else{
                    money.t = partMoneyBegin
                    money.tag = partMoneyEnd
                    isfull = false
                }

                adapter?.set(3,money)
                adapter?.notifyDataSetChanged()
            }
        })
        pickview!!.show()
    }

    /**
     * Seven experience bands with 不限 first; the chosen label replaces row 14.
     */
    fun showExperience()=run<Unit> {
        var pickview = BaseOptionsPickerView<String>(this)
        var data = ArrayList<String>()
        data.add("不限")
        data.add("应届生")
        data.add("1年以内")
        data.add("1-3年")
        data.add("3-5年")
        data.add("5-10年")
        data.add("10年及以上")
        pickview!!.setPicker(data)
        pickview!!.setCyclic(false)
        pickview!!.setCancelable(true)
        pickview!!.setTextSize(18)
        pickview!!.setOnoptionsSelectListener(object : BaseOptionsPickerView.OnOptionsSelectListener{
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int) {
                adapter?.set(14,DataType(1,"经验要求",this@AddPositionActivity.resources.getString(R.string.please_enter),data.get(options1)))
                adapter?.notifyDataSetChanged()
            }
        })
        pickview!!.show()
    }

    /**
     * Opens the range picker for the current mode; fromNumber is 1 when begin is empty and 0
     * otherwise.
     */
    fun showStartMoney(begin:String,end:String)=run<Unit>{
        var fromNumber = if (TextUtils.isEmpty(begin)) 1 else 0
        var endNumber = if (TextUtils.isEmpty(end)) 99 else 99
        var picker = CompensationDialogPicker(this ,fromNumber ,endNumber ,isfull)
        picker!!.setCompensationDialogRangeBarChangeListener(object : CompensationDialogPicker.CompensationDialogRangeBarChangeListener{
            // Each change writes l as begin and r as end into row 3 and stores them in the pair
            // for the current mode, so switching mode away and back in showISFulltime restores
            // them.
            override fun onChange(l: String, r: String) {
                var data = adapter!!.get(3)
                data.t = l
                data.tag = r
                if (isfull){
                    fullMoneyBegin = l.toString()
                    fullMoneyEnd = r.toString()
                }else{

                    partMoneyBegin = l.toString()
                    partMoneyEnd = r.toString()
                }
                Log.e("tt s = ", BaseInfoConfig.getCompensation(l))
                adapter?.set(3,data)
                adapter?.notifyDataSetChanged()
            }

        })
        picker!!.show()
    }

    /**
     * Offers eight end values computed as (i + 0.5) × 1000 for i from 3 to 10 and rendered by
     * Double.toString, so the list runs 3500.0, 4500.0, up to 10500.0.
     */
    fun showEndMoney()=run<Unit>{
        var pickview = BaseOptionsPickerView<String>(this)
        var data = ArrayList<String>()
        for (i in 3 .. 10){
            data.add(((i.toDouble() + 0.5) * 1000).toString())
        }
        pickview!!.setPicker(data)
        pickview!!.setCyclic(false)
        pickview!!.setCancelable(true)
        pickview!!.setTextSize(18)
        pickview!!.setOnoptionsSelectListener(object : BaseOptionsPickerView.OnOptionsSelectListener{
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int) {
                // Only the end (tag) of row 3 changes; begin and the remembered pairs keep their
                // values.
                var salaryRow = adapter!!.get(3)
                salaryRow.tag = data.get(options1)
                adapter?.set(3,salaryRow)
                adapter?.notifyDataSetChanged()
            }
        })
        pickview!!.show()
    }

    /**
     * Any result other than RESULT_CANCELED that carries an intent is dispatched by its Config.KEY
     * title, and the matching branch replaces the row at that title's index with Config.VALUE;
     * unknown keys are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_CANCELED){
            if (data != null) {
                var key = data.getStringExtra(Config.KEY)
                var value = data.getStringExtra(Config.VALUE)
                if (key!=null){
                    // 公司福利 is accepted but changes nothing.
                    when(key){
                        "公司福利" -> {
                         }
                    "企业地址" ->{
                        // Updates row 8 in place: t becomes the address text and tag the city, and
                        // missing coordinates default to 0f, stored as "0.0".
                        var addressRow = adapter?.get(8)
                        var lat = data.getFloatExtra("lat",0f)
                        var lng = data.getFloatExtra("lng",0f)
                        var city = data.getStringExtra("city")
                        addressRow?.t = value
                        addressRow?.tag = city
                        addressRow?.location_lng = lng.toString()
                        addressRow?.location_lat = lat.toString()
                        adapter?.set(8,addressRow)
                        adapter?.notifyDataSetChanged()
                    }
                        "招聘人数" ->{
                            // This and the following branches replace their row wholesale, so any
                            // extra values the old row held are dropped.
                            adapter?.set(4,DataType(1,"招聘人数",this@AddPositionActivity.resources.getString(R.string.please_enter),value))
                            adapter?.notifyDataSetChanged()
                        }
                        "职位名称" -> {
                            adapter?.set(1,DataType(1,"职位名称",this@AddPositionActivity.resources.getString(R.string.please_enter),value))
                            adapter?.notifyDataSetChanged()
                        }
                        "职位描述" -> {
                            adapter?.set(5,DataType(1,"职位描述",this@AddPositionActivity.resources.getString(R.string.please_enter),value))
                            adapter?.notifyDataSetChanged()
                        }
                        "职位类型" -> {
                            adapter?.set(0, DataType(1, "职位类型", this@AddPositionActivity.resources.getString(R.string.please_enter), value))
                            adapter?.notifyDataSetChanged()
                        }
                        "联系电话" ->{
                            adapter?.set(6,DataType(1,"联系电话",this@AddPositionActivity.resources.getString(R.string.please_enter),value))
                            adapter?.notifyDataSetChanged()
                        }
                         "详细地址" ->{
                            adapter?.set(9,DataType(1,"详细地址",this@AddPositionActivity.resources.getString(R.string.please_enter),value))
                            adapter?.notifyDataSetChanged()
                        }

                    }
                }


            }
        }

    }
    /**
     * Walks rows in list order and stops at the first of five required titles whose t is null,
     * showing its message. return false leaves verify itself because forEach is inline; e.g. with
     * rows 0 and 1 both empty, only the 职位类型 message appears. Only null fails, so an empty string
     * passes.
     */
    fun verify():Boolean{

        if (adapter?.data!=null){
            adapter?.data!!.forEach { data ->
                if (data.title !=null)
                    when(data.title){
                        "职位名称" -> {
                            if (data.t == null) {
                                showError("请输入职位名称")
                                return false
                            }
                        }
                        "职位类型" -> {
                            if (data.t == null) {
                                showError("请选择职位类型")
                                return false
                            }
                        }
                        "联系电话" -> {
                            if (data.t == null) {
                                showError("请输入联系电话")
                                return false
                            }
                        }
                        "岗位薪资" -> {
                            if (data.t == null) {
                                showError("请选择岗位薪资")
                                return false
                            }
                        }
                        "职位描述" -> {
                            if (data.t == null) {
                                showError("请输入职位描述")
                                return false
                            }
                        }
                    }
            }
        }
        return true
    }
    /**
     * Home finishes the screen but still falls through to the superclass handler.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home){
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Closes the submit dialog for every status, and shows text as an error for any status other
     * than STATUS_SUEESS.
     */
    override fun showSatus(s: StatusError?, text: String?) {
        dismissProgressDialog()
        if (s!= StatusError.STATUS_SUEESS){
            showError(text)
        }
    }

    override fun showError(text: String?) {
        // The Snackbar is anchored on the view with id layout from this screen's layout.
        var layout = findViewById<View>(R.id.layout)
        // An error without a message still shows one.
        Snackbar.make(layout,text ?: "请求失败",Snackbar.LENGTH_SHORT).show()
    }
}
