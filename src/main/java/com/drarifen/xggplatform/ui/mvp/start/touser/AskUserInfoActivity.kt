/*
 * Collects a personal profile in one RecyclerView form whose rows are DataType entries addressed
 * by fixed list index. initAdapter builds the rows once; each show* method opens a picker or
 * dialog whose callback replaces one row by index and calls notifyDataSetChanged. onActivityResult
 * does the same for values other screens return under Config.KEY and Config.VALUE, and hands the
 * chosen avatar path to the presenter through submitData. The presenter reports back through
 * showIMG, showData, showSatus and showSexInfo, and verify walks the required rows in a fixed
 * order. Every index used here depends on the row order in initAdapter and on the sex field.
 */
package com.drarifen.xggplatform.ui.mvp.start.touser

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.lemonjun.pickerview.BaseOptionsPickerView
import com.lemonjun.pickerview.OptionsPickerView
import com.lemonjun.pickerview.TimePickerView
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.BaseInfoConfig
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.CityData
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.config.STARTUS
import com.drarifen.xggplatform.ui.adapter.MultiItemCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemTypeSupport
import com.drarifen.xggplatform.ui.mvp.start.tocompany.AskVideoActivity
import com.drarifen.xggplatform.ui.popwindows.CompensationDialogPicker
import com.drarifen.xggplatform.utils.IOTools
import com.yuyh.library.imgsel.ISNav
import com.yuyh.library.imgsel.config.ISListConfig

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * The presenter comes from getPresenter and is reached as mPresenter; this class is the view that
 * presenter calls back into.
 */
class AskUserInfoActivity : BaseMVPActivity<ToUserPresenter>(), ToUserContract.UserView {

    var adapter: MultiItemCommonAdapter<DataType<Any>>? = null
    /**
     * Read as 0 or 1 to pick an index layout: with 1, the shoe size, school, major, education and
     * work rows are written one index lower than in the list initAdapter builds, and the 三围 picker
     * writes nothing.
     */
    var sex = 0
    var isPoster = true
    /**
     * Chooses the salary mode: true opens the salary dialog with 99 and stores its range in
     * fullMoney, false uses 19 and stores into partMoney.
     */
    var isfull: Boolean = true
    /**
     * Holds the last salary range for its mode as "low-high", overwritten by showMoney's callback.
     */
    var fullMoney = "2000-12000"
    var partMoney = "100-1200"
    /**
     * Ties the image-selector launch in showAvator to the branch that reads its result in
     * onActivityResult.
     */
    val REQUEST_LIST_CODE = 10001;
    /**
     * Replaces the avatar row at index 1, which is the first row verify checks, with one carrying
     * the url.
     */
    override fun showIMG(url: String) {
        adapter?.set(1, DataType(0, "头像", "", url))
        adapter?.notifyDataSetChanged()
    }

    /**
     * Runs after a successful submit: marks the app user type as TOUSER and opens
     * AskVideoActivity, passing the same type as a string under Config.KEY.
     */
    override fun showData(data: BaseData<Any>) {
        App.getInstence().userType = STARTUS.TOUSER
        val bundle = Bundle()
        bundle.putString(Config.KEY, STARTUS.TOUSER.toString())
        startToActivity(AskVideoActivity::class.java, bundle)
    }

    override fun getPresenter(): ToUserPresenter {
        return ToUserPresenter();
    }

    override fun init() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolsBar))
        title = "完善个人信息"
        initAdapter()

    }

    /**
     * Row order fixes every index used below: 0 header, 1 avatar, 2 name, 3 sex, 4 birth date, 5
     * location, 6 tags, 7 header, 8 job intent, 9 salary, 10 header, 11 height, 12 weight, 13 三围,
     * 14 shoe size, 15 header, 16 self-introduction, 17 header, 18 school, 19 major, 20 education,
     * 21 header, 22 work history, 23 done. Inserting or removing a row shifts every later index.
     */
    var data = ArrayList<DataType<Any>>()
    fun initAdapter() {
        data.add(DataType(3, "基本信息", ""))
        data.add(DataType(0, "头像", ""))
        data.add(DataType(1, "姓名", App.getInstence().resources.getString(R.string.please_enter)))
        data.add(DataType(4, "性别", "女"))
        data.add(DataType(1, "出生日期", App.getInstence().resources.getString(R.string.please_select)))
        data.add(DataType(1, "所在地", App.getInstence().resources.getString(R.string.please_select)))
        data.add(DataType(1, "个性标签", App.getInstence().resources.getString(R.string.please_select)))

        data.add(DataType(3, "意向信息", ""))
        data.add(DataType(1, "求职意向", App.getInstence().resources.getString(R.string.please_select)))
        // The salary row has an empty label, with 期望薪资 as its third argument; showMoney later
        // fills its t, which verify requires.
        data.add(DataType(5, "", "期望薪资"))

        data.add(DataType(3, "形象信息", ""))
        data.add(DataType(1, "身高（cm）", App.getInstence().resources.getString(R.string.please_select)))
        data.add(DataType(1, "体重（kg）", App.getInstence().resources.getString(R.string.please_select)))
        data.add(DataType(1, "三围", App.getInstence().resources.getString(R.string.please_select)))
        data.add(DataType(1, "鞋码", App.getInstence().resources.getString(R.string.please_select)))


        data.add(DataType(3, "自我介绍", ""))
        // Free-text introduction row of type 6. Its hint is the third argument, and no code in
        // this class writes it.
        data.add(DataType(6, "", "请简短的写出自己的个人亮点，特点特长、兴趣爱好、工作成就登..."))

        data.add(DataType(3, "教育经历", ""))
        data.add(DataType(1, "学校", App.getInstence().resources.getString(R.string.please_enter)))
        data.add(DataType(1, "专业", App.getInstence().resources.getString(R.string.please_enter)))
        data.add(DataType(1, "学历", App.getInstence().resources.getString(R.string.please_select)))
        data.add(DataType(3, "工作经历", ""))
        data.add(DataType(1, "曾经做过", App.getInstence().resources.getString(R.string.please_select)))
        // The type 2 row closes the list at index 23.
        data.add(DataType(2, "完成", ""))

        val spt: MultiItemTypeSupport<DataType<Any>> = InfoTypeSupport();
        // Pickers and onActivityResult later replace rows in this adapter by index, so the adapter
        // must exist before any of them run.
        adapter = InitAdapter(this, spt, this, data, spt)
        //单一布局方式
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).adapter = adapter
    }

    fun showSchoolHisoty() {
        val schoolPopWindow = BaseOptionsPickerView<String>(this@AskUserInfoActivity)
        val schoolInfo = ArrayList<String>()
        schoolInfo.add("不限")
        schoolInfo.add("初中及以下")
        schoolInfo.add("高中")
        schoolInfo.add("中专")
        schoolInfo.add("大专")
        schoolInfo.add("本科")
        schoolInfo.add("硕士及以上")
        schoolPopWindow.setPicker(schoolInfo)
        schoolPopWindow.setCyclic(false)
        schoolPopWindow.setCancelable(true)
        schoolPopWindow.setOnoptionsSelectListener(object : BaseOptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int) {


                // options1 indexes schoolInfo directly, so 5 stores 本科. The row is 20 in
                // initAdapter's order and 19 when sex is 1.
                if (sex == 1) {
                    adapter?.set(19, DataType(1, "学历", resources.getString(R.string.please_select), schoolInfo.get(options1)))
                } else {
                    adapter?.set(20, DataType(1, "学历", resources.getString(R.string.please_select), schoolInfo.get(options1)))

                }
                adapter?.notifyDataSetChanged()
            }
        })
        schoolPopWindow.show();
    }

    fun showBirthDay() {
        // Formats the picked date as a zero-padded year-month-day string, for example 1995-03-08.
        val sdf = SimpleDateFormat("yyyy-MM-dd");
        val birthdayPopWindow = TimePickerView(this@AskUserInfoActivity, TimePickerView.Type.YEAR_MONTH_DAY)
        birthdayPopWindow.setCyclic(false)
        birthdayPopWindow.setCancelable(true)
        birthdayPopWindow.setTextSize(18)
        birthdayPopWindow.setOnTimeSelectListener(object : TimePickerView.OnTimeSelectListener {
            override fun onTimeSelect(date: Date?) {
                adapter?.set(4, DataType(1, "出生日期", resources.getString(R.string.please_select), sdf.format(date)))
                adapter?.notifyDataSetChanged()
                // Re-runs the required-field check with showTip false, so no Snackbar appears.
                verify(false)
            }
        })
        birthdayPopWindow.show()
    }

    fun showStatureHeight() {
        val heightPopWindow = BaseOptionsPickerView<String>(this@AskUserInfoActivity)
        val heightInfo = ArrayList<String>()

        // The inclusive range gives 51 entries, so wheel index 0 is 150 and index 50 is 200.
        for (i in 150..200) {
            heightInfo.add("" + i);
        }
        heightPopWindow.setPicker(heightInfo)
        heightPopWindow.setCyclic(false)
        heightPopWindow.setCancelable(true)
        heightPopWindow.setTextSize(18)
        heightPopWindow.setOnoptionsSelectListener(object : BaseOptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int) {
                // The height row is index 11 in both layouts, so there is no sex branch here.
                adapter?.set(11, DataType(1, "身高（cm）", resources.getString(R.string.please_select), heightInfo.get(options1)))

                adapter?.notifyDataSetChanged()
            }
        })
        heightPopWindow.show()
    }

    fun showWeight() {
        val weightPopWindow = BaseOptionsPickerView<String>(this@AskUserInfoActivity)
        val weightInfo = ArrayList<String>()
        // The range gives 71 entries from 30 to 100, and the chosen wheel index maps straight to
        // one of them.
        for (i in 30..100) {
            weightInfo.add("" + i);
        }
        weightPopWindow.setPicker(weightInfo)
        weightPopWindow.setCyclic(false)
        weightPopWindow.setCancelable(true)
        weightPopWindow.setTextSize(18)
        weightPopWindow.setOnoptionsSelectListener(object : BaseOptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int) {
                adapter?.set(12, DataType(1, "体重（kg）", resources.getString(R.string.please_select), weightInfo.get(options1)))

                adapter?.notifyDataSetChanged()
            }
        })
        weightPopWindow.show()
    }

    fun showShoeSize() {
        val shoeSizePopWindow = BaseOptionsPickerView<String>(this@AskUserInfoActivity)
        val shoeSizeInfo = ArrayList<String>()
        // The range gives 22 entries, so wheel index 0 is 25 and index 21 is 46.
        for (i in 25..46) {
            shoeSizeInfo.add("" + i);
        }
        shoeSizePopWindow.setPicker(shoeSizeInfo)
        shoeSizePopWindow.setCyclic(false)
        shoeSizePopWindow.setTextSize(18)
        shoeSizePopWindow.setOnoptionsSelectListener(object : BaseOptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int) {
                // The shoe size row is 14 in initAdapter's order and 13 when sex is 1.
                if (sex == 1)
                    adapter?.set(13, DataType(1, "鞋码", resources.getString(R.string.please_select), shoeSizeInfo.get(options1)))
                else
                    adapter?.set(14, DataType(1, "鞋码", resources.getString(R.string.please_select), shoeSizeInfo.get(options1)))

                adapter?.notifyDataSetChanged()
            }
        })
        shoeSizePopWindow.show()
    }

    /**
     * Opens the image selector for a single picture, cropped with cropSize 1, 1, 200, 200 and
     * shown without a camera entry. The chosen path comes back in onActivityResult under
     * REQUEST_LIST_CODE.
     */
    fun showAvator() {


        /**
         * multiSelect 是否多选
         * rememberSelected 是否记住上次选中记录
         * statusBarColor 状态栏颜色值
         * titleColor 标题颜色值
         * titleBgColor 标题背景颜色
         * cropSize 裁剪尺寸
         * needCrop 是否裁剪
         * needCamera 是否需要显示相机
         * maxNum 最大选择数量
         */
        val config = ISListConfig.Builder()
                .multiSelect(false)
                .rememberSelected(false)
                .btnBgColor(Color.GRAY)
                .btnTextColor(Color.BLUE)
                .statusBarColor(Color.parseColor("#ffffff"))
                .title("图片")
                .titleColor(getResources().getColor(R.color.text_title))
                .titleBgColor(Color.parseColor("#ffffff"))
                .cropSize(1, 1, 200, 200)
                .needCrop(true)
                .needCamera(false)
                .maxNum(9)
                .build()
        ISNav.getInstance().toListActivity(this, config, REQUEST_LIST_CODE);
    }

    fun showMoney() {
        // The dialog's second and third arguments are 0 and, depending on isfull, 99 or 19, and
        // isfull is also passed as the last argument.
        val moneyPopWindow = CompensationDialogPicker(this, 0, if (isfull) 99 else 19, isfull)
        moneyPopWindow.setCompensationDialogRangeBarChangeListener(object : CompensationDialogPicker.CompensationDialogRangeBarChangeListener {

            override fun onChange(l: String, r: String) {
                // Reuses the existing row object and changes only t, so its type and texts stay as
                // set. For example, l = 3000 and r = 5000 give 3000-5000, stored in the row and in
                // fullMoney when isfull is true.
                val salaryRow = adapter!!.get(9)

                salaryRow.t = l + "-" + r
                if (isfull)
                    fullMoney = l + "-" + r
                else
                    partMoney = l + "-" + r
                adapter?.set(9, salaryRow)
                adapter?.notifyDataSetChanged()
                verify(false)
            }
        })
        moneyPopWindow.show()
    }

    fun showCity() {
        val gson = Gson()
        // The JSON must be an array of items that map onto CityData, each with a label and a
        // children list.
        val json = IOTools.getJson(this, "city_data.json")
        val jp = JsonParser()
        val je = jp.parse(json).asJsonArray
        val firstCity = ArrayList<String>()
        val secoundCity = ArrayList<ArrayList<String>>()
        val thirdCity = ArrayList<ArrayList<ArrayList<String>>>()

        // Builds three parallel lists: firstCity[i] is a top-level label, secoundCity[i] holds its
        // children's labels, and thirdCity[i][j] holds the labels under child j. This keeps every
        // wheel index aligned with its parent's index.
        for (item in je) {
            val area = gson.fromJson(item, CityData::class.java)
            firstCity.add(area.label);
            val secoundTemp = ArrayList<String>()
            val thirdTemp = ArrayList<ArrayList<String>>()
            for (lv2 in area.children) {
                secoundTemp.add(lv2.label)
                val lv3Labels = ArrayList<String>()

                // A second-level entry with no children still gets one empty label, so the third
                // list at that index is never empty.
                if (lv2.children != null && lv2.children.size != 0) {


                    for (lv3 in lv2.children) {
                        lv3Labels.add(lv3.label)
                    }


                } else {
                    lv3Labels.add("");
                }
                thirdTemp.add(lv3Labels)

            }
            secoundCity.add(secoundTemp)
            thirdCity.add(thirdTemp)
        }
        val cityPopWindow = OptionsPickerView<String>(this@AskUserInfoActivity)
        // Passes nested per-parent lists with true. showSanwei instead passes false with a single
        // inner list per wheel.
        cityPopWindow.setPicker(firstCity, secoundCity, thirdCity, true)
        cityPopWindow.setTextSize(18)
        cityPopWindow.setCyclic(false)
        cityPopWindow.setCancelable(true)
        cityPopWindow.setOnoptionsSelectListener(object : OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int) {


                // Only the second-level label is stored, and both the first-level and third-level
                // choices are dropped. For example, choosing indices 2, 0, 1 stores
                // secoundCity[2][0].
                adapter?.set(5, DataType(1, "所在地", App.getInstence().resources.getString(R.string.please_select), "${secoundCity[options1][options2]}"))
                adapter?.notifyDataSetChanged()
                verify(false)
            }
        })
        cityPopWindow.show()
    }

    fun showSanwei() {
        val sanweiPopWindow = OptionsPickerView<String>(this@AskUserInfoActivity)
        val chestData = ArrayList<String>()
        // Each of the three wheels offers the 80 values from 40 to 119.
        for (i in 40..119) {
            chestData.add("" + i);
        }
        val secondData = ArrayList<ArrayList<String>>()
        val wastTemp = ArrayList<String>()

        for (i in 40..119) {
            wastTemp.add("" + i);
        }
        // The waist and hip wheels each get one shared inner list rather than one per chest value,
        // so options2 and options3 index wastTemp and hipTemp directly.
        secondData.add(wastTemp)


        val thirdData = ArrayList<ArrayList<ArrayList<String>>>()
        val thirdTemp = ArrayList<ArrayList<String>>()
        val hipTemp = ArrayList<String>()
        for (i in 40..119) {
            hipTemp.add("" + i)
        }
        thirdTemp.add(hipTemp)
        thirdData.add(thirdTemp)


        sanweiPopWindow.setPicker(chestData, secondData, thirdData, false)

        sanweiPopWindow.setCyclic(false)
        sanweiPopWindow.setCancelable(true)
        sanweiPopWindow.setTextSize(18)
        sanweiPopWindow.setOnoptionsSelectListener(object : OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int) {
                // Stores chest-waist-hip into row 13, so indices 50, 30 and 55 give 90-70-95.
                // Nothing is written when sex is not 0.
                if (sex == 0) {
                    adapter?.set(13, DataType(1, "三围", App.getInstence().resources.getString(R.string.please_select), "${chestData[options1]}-${wastTemp[options2]}-${hipTemp[options3]}"))
                    adapter?.notifyDataSetChanged()

                }
            }
        })
        sanweiPopWindow.show()
    }

    override fun showSexInfo(sex: Int, data: ArrayList<DataType<Any>>) {
        val list = findViewById<RecyclerView>(R.id.list)
        // Appends the rows unless the list is both scrolling and computing layout; in that case
        // the rows are not added. The sex argument is not used here.
        if (list.scrollState == RecyclerView.SCROLL_STATE_IDLE || !list.isComputingLayout) {
            adapter?.addDatas(data)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles both text results and the image selector. A cancelled result or a missing Intent
        // is ignored entirely.
        if (resultCode != Activity.RESULT_CANCELED) {
            if (data != null) {
                var key = data.getStringExtra(Config.KEY)
                val content = data.getStringExtra(Config.VALUE)
                Log.w("TT", "key" + key)
                Log.w("TT", "content" + content)
                // The key names the row to fill, and content is its new value. An Intent without
                // the key skips this block and still reaches the requestCode branch below.
                if (key != null)
                    when (key) {
                        "姓名" -> {
                            adapter?.set(2, DataType(1, "姓名", resources.getString(R.string.please_enter), content))
                            adapter?.notifyDataSetChanged()
                            verify(false)
                        }
                        "个性标签" -> {
                            // Content is a comma list of integer ids, e.g. "2,5" -> getWish(2) +
                            // "," + getWish(5); "" (none ticked) gives "". A non-numeric piece makes parseInt throw.
                            val contents = content.split(",").filter { it.isNotEmpty() }
                            var wishTag = "";
                            for (i in 0 until contents.size) {
                                if (i == contents.size - 1)
                                    wishTag += "${BaseInfoConfig.getWish(Integer.parseInt(contents[i]))}"
                                else
                                    wishTag += "${BaseInfoConfig.getWish(Integer.parseInt(contents[i]))},"
                            }
                            adapter?.set(6, DataType(1, "个性标签", resources.getString(R.string.please_enter), wishTag))
                            adapter?.notifyDataSetChanged()
                            verify(false)
                        }
                        "求职意向" -> {
                            adapter?.set(8, DataType(1, "求职意向", resources.getString(R.string.please_enter), content))
                            adapter?.notifyDataSetChanged()
                            verify(false)
                        }
                        "学校" -> {
                            if (sex == 1)
                                // The school row is 18 in initAdapter's order and 17 when sex is
                                // 1. It is not among the rows verify checks, so no verify call
                                // follows.
                                adapter?.set(17, DataType(1, "学校", resources.getString(R.string.please_enter), content))
                            else
                                adapter?.set(18, DataType(1, "学校", resources.getString(R.string.please_enter), content))
                            adapter?.notifyDataSetChanged()

                        }
                        "专业" -> {
                            if (sex == 1)
                                // The major row is 19 in initAdapter's order and 18 when sex is 1.
                                adapter?.set(18, DataType(1, "专业", resources.getString(R.string.please_enter), content))
                            else
                                adapter?.set(19, DataType(1, "专业", resources.getString(R.string.please_enter), content))
                            adapter?.notifyDataSetChanged()

                        }

                        "曾经做过" -> {
                            if (sex == 1)
                                // The work history row is 22 in initAdapter's order and 21 when
                                // sex is 1.
                                adapter?.set(21, DataType(1, "曾经做过", resources.getString(R.string.please_enter), content))
                            else
                                adapter?.set(22, DataType(1, "曾经做过", resources.getString(R.string.please_enter), content))
                            adapter?.notifyDataSetChanged()

                        }
                    }

                // Runs independently of the key branch above, so an image result is handled even
                // though it carries no key.
                when (requestCode) {

                    REQUEST_LIST_CODE -> {
                        val pathList = data.getStringArrayListExtra("result")
                        // Only the first selected path is uploaded. The selector is configured for
                        // single selection, so normally there is only one.
                        if (pathList.size > 0) {

                            // The avatar row is not changed here; showIMG is the method in this
                            // class that fills it.
                            mPresenter.submitData(pathList[0])


                            verify(false)
                        }


                    }
                }
            }

        }

    }

    /**
     * Checks rows 1, 2, 4, 5, 6, 8 and 9 in that order and stops at the first whose t is null or
     * empty. With showTip true, the matching Snackbar is shown. For example, with an avatar set
     * but no name, only 请填写姓名 appears and false is returned. The result is true only when all
     * seven rows are filled.
     */
    fun verify(showTip: Boolean): Boolean {
        if (adapter?.data == null)
            return false;
        else if (adapter?.get(1)?.t == null || TextUtils.isEmpty(adapter?.get(1)?.t.toString())) {
            if (showTip)
                Snackbar.make(findViewById<View>(R.id.layout), "请选择头像", Snackbar.LENGTH_LONG).show()
            return false
        } else if (adapter?.get(2)?.t == null || TextUtils.isEmpty(adapter?.get(2)?.t.toString())) {
            if (showTip)
                Snackbar.make(findViewById<View>(R.id.layout), "请填写姓名", Snackbar.LENGTH_LONG).show()
            return false
        } else if (adapter?.get(4)?.t == null || TextUtils.isEmpty(adapter?.get(4)?.t.toString())) {
            if (showTip)
                Snackbar.make(findViewById<View>(R.id.layout), "请选择出生日期", Snackbar.LENGTH_LONG).show()
            return false
        } else if (adapter?.get(5)?.t == null || TextUtils.isEmpty(adapter?.get(5)?.t.toString())) {
            if (showTip)
                Snackbar.make(findViewById<View>(R.id.layout), "请选择所在地", Snackbar.LENGTH_LONG).show()
            return false
        } else if (adapter?.get(6)?.t == null || TextUtils.isEmpty(adapter?.get(6)?.t.toString())) {
            if (showTip)
                Snackbar.make(findViewById<View>(R.id.layout), "请选择个性标签", Snackbar.LENGTH_LONG).show()
            return false
        } else if (adapter?.get(8)?.t == null || TextUtils.isEmpty(adapter?.get(8)?.t.toString())) {
            if (showTip)
                Snackbar.make(findViewById<View>(R.id.layout), "请选择求职意向", Snackbar.LENGTH_LONG).show()
            return false
        } else if (adapter?.get(9)?.t == null || TextUtils.isEmpty(adapter?.get(9)?.t.toString())) {
            if (showTip)
                Snackbar.make(findViewById<View>(R.id.layout), "请选择期望薪资", Snackbar.LENGTH_LONG).show()
            return false
        } else
            return true

    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar's home button closes the form, and the call still goes on to the superclass.
        if (item?.itemId == android.R.id.home)
            finish()
        return super.onOptionsItemSelected(item)
    }

    override fun showSatus(statusError: StatusError?, content: String?) {
        // The progress dialog is dismissed for every status. A Snackbar with the message is shown
        // only when the status is not STATUS_SUEESS.
        dismissProgressDialog()
        if (statusError != StatusError.STATUS_SUEESS) {

            showError(content)

        }
    }

    override fun showError(content: String?) {
        // Shows the message briefly on the view with id R.id.layout, the same anchor verify uses.
        Snackbar.make(findViewById<View>(R.id.layout), content!!, Snackbar.LENGTH_SHORT).show()

    }

    override fun getLayout(): Int {
        // The layout must contain the ids toolsBar, list and layout, which this class looks up.
        return R.layout.layout_list_activity
    }


}
