/*
 * Shows a user's profile as a RecyclerView of rows, each a DataType carrying a view type, a label,
 * a hint and an optional value, and lets the user edit it. init first builds twelve placeholder
 * rows, then getintentData rebuilds them from the InfoUserData passed in the starting intent.
 * Pickers and results delivered to onActivityResult each write one row back at a fixed position,
 * and several of those positions drop by one when sex is 1. Saving hands the whole row list to
 * UserInfoPresenter; showSubmit copies the name, birthday and location rows into info and returns
 * it to the caller, while showSatus and showError report failures.
 */
package com.drarifen.xggplatform.ui.mvp.myself.userinfo

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.Menu
import android.view.MenuItem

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
import com.drarifen.xggplatform.bean.CityData
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.bean.InfoUserData
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.ui.adapter.MultiItemCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemTypeSupport
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.utils.DateTimeTools
import com.drarifen.xggplatform.utils.IOTools
import com.yuyh.library.imgsel.ISNav
import com.yuyh.library.imgsel.config.ISListConfig

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

class UserInfoActivity : BaseMVPActivity<UserInfoPresenter>(), UserInfoContract.View {

    /**
     * Profile read from the intent extras; stays null when the activity starts without extras, and
     * showSubmit writes the edited fields back into it.
     */
    var info: InfoUserData? = null
    /**
     * 0 unless the loaded user has sex 1. It picks the row position that the shoe size, WeChat,
     * school, major and education handlers write to, and showSanwei writes only while it is 0.
     */
    var sex: Int = 0
    /**
     * Request code for the image selector; onActivityResult compares against it before reading
     * selected paths from the "result" extra.
     */
    val REQUEST_LIST_CODE: Int = 10001
    /**
     * Row list; initadapter and getintentData each replace it with a new list rather than editing
     * it in place.
     */
    var data: ArrayList<DataType<Any>> = java.util.ArrayList<DataType<Any>>()
    /**
     * Created in initadapter; until then every adapter?. call is skipped silently.
     */
    var adapter: MultiItemCommonAdapter<DataType<Any>>? = null

    /**
     * Presenter callback with an image URL; it swaps row 0 for a new avatar row that holds the URL
     * as its value.
     */
    override fun showIMG(url: String) {
        Log.w("TT", url)
        adapter?.set(0, DataType(0, "头像", "", url))
        adapter?.notifyDataSetChanged()

    }


    override fun showSubmit() {
        // The edited profile goes back to the caller under an empty key, with the message under
        // Config.KEY and result code 1000. Rows 1, 3 and 4 (name, birthday, location) hold the edits.
        info?.user?.username = adapter?.get(1)?.t?.toString()
        // Row 3 text is either the yyyy-MM-dd string written by showBirthDay or the
        // DateTimeTools.getYearDate text written at load time; either way it goes through
        // DateTimeTools.getTime and is narrowed to Int.
        info?.user?.birthday = DateTimeTools.getTime(adapter?.get(3)?.t?.toString()).toInt()
        info?.user?.location = adapter?.get(4)?.t?.toString()
        val intent = Intent()
        var bundle = Bundle()
        bundle.putString(Config.KEY, "修改成功")
        bundle.putSerializable("", info)
        intent.putExtras(bundle)
        // setResult has to run before finish so the caller receives this intent.
        setResult(1000, intent)
        finish()
        showError("修改成功")
    }

    override fun getPresenter(): UserInfoPresenter {
        return UserInfoPresenter()
    }

    override fun init() {

        // Installing the Toolbar as the action bar is what makes onCreateOptionsMenu's save item
        // and the home item appear.
        setSupportActionBar(findViewById(R.id.toolsBar) as Toolbar)
        setTitle("个人信息")
        // initadapter must run first: getintentData feeds its rows through adapter?., which would
        // do nothing while adapter is still null.
        initadapter()
        getintentData()

    }

    /**
     * Runs only when the intent has extras. Each row checks user or resume on its own, so a
     * missing user or resume leaves just that row with its label and hint and no value; the twelve
     * rows keep the same order as in initadapter.
     */
    fun getintentData() {
        if (intent.extras != null) {
            // With extras present but nothing under Config.KEY, the cast to the non-null
            // InfoUserData throws instead of yielding null.
            info = getIntent().extras.getSerializable(Config.KEY) as InfoUserData
            data.clear()
            data = java.util.ArrayList()
            if (info!!.user != null) {
                data.add(DataType(0, "头像", "", info!!.user.avatar))
            } else {
                data.add(DataType(0, "头像", ""))
            }

            if (info!!.user != null) {
                data.add(DataType(1, "姓名", App.getInstence().resources.getString(R.string.please_enter), info!!.user.username))
            } else {
                data.add(DataType(1, "姓名", App.getInstence().resources.getString(R.string.please_enter)))
            }

            if (info!!.user != null) {
                // The sex row passes "女" as its hint and the text from BaseInfoConfig.getSexInfo
                // for the numeric sex as its value.
                data.add(DataType(4, "性别", "女", BaseInfoConfig.getSexInfo(info!!.user.sex)))
            } else {
                data.add(DataType(4, "性别", "女"))
            }
            if (info!!.user != null) {
                Log.e("tt", "birthday: " + info!!.user.birthday)
                Log.e("tt", "birthday: " + DateTimeTools.getYearDate(info!!.user.birthday))
                data.add(DataType(1, "出生日期", App.getInstence().resources.getString(R.string.please_select), DateTimeTools.getYearDate(info!!.user.birthday)))
            } else {
                data.add(DataType(1, "出生日期", App.getInstence().resources.getString(R.string.please_select)))
            }

            if (info!!.user != null) {
                data.add(DataType(1, "所在地", App.getInstence().resources.getString(R.string.please_select), info!!.user.location))
            } else {
                data.add(DataType(1, "所在地", App.getInstence().resources.getString(R.string.please_select)))
            }
            // Uses user?.label, so a null user also falls through to the else branch without
            // dereferencing user.
            if (info!!.user?.label != null) {
                data.add(DataType(1, "个性标签", App.getInstence().resources.getString(R.string.please_select), BaseInfoConfig.getDataToString(info!!.user.label)))
            } else {
                data.add(DataType(1, "个性标签", App.getInstence().resources.getString(R.string.please_select)))
            }

            // The height, weight, "三围", shoe size and media rows read from resume instead of user,
            // so they may have values even when user is null.
            if (info!!.resume != null) {
                data.add(DataType(1, "身高（cm）", App.getInstence().resources.getString(R.string.please_select), info!!.resume.height))
            } else {
                data.add(DataType(1, "身高（cm）", App.getInstence().resources.getString(R.string.please_select)))
            }

            if (info!!.resume != null) {
                data.add(DataType(1, "体重（kg）", App.getInstence().resources.getString(R.string.please_select), info!!.resume.weight))
            } else {
                data.add(DataType(1, "体重（kg）", App.getInstence().resources.getString(R.string.please_select)))
            }
            if (info!!.resume != null) {
                data.add(DataType(1, "三围", App.getInstence().resources.getString(R.string.please_select), info!!.resume.bwh))
            } else {
                data.add(DataType(1, "三围", App.getInstence().resources.getString(R.string.please_select)))
            }


            if (info!!.resume != null) {
                data.add(DataType(1, "鞋码", App.getInstence().resources.getString(R.string.please_select), info!!.resume.shoe_size))
            } else {
                data.add(DataType(1, "鞋码", App.getInstence().resources.getString(R.string.please_select)))
            }

            if (info!!.user != null) {
                data.add(DataType(1, "微信号", App.getInstence().resources.getString(R.string.please_enter), info!!.user.weixin))
            } else {
                data.add(DataType(1, "微信号", App.getInstence().resources.getString(R.string.please_enter)))
            }

            if (info!!.resume != null) {
                // The media row carries both resume.image and resume.video as separate trailing
                // arguments.
                data.add(DataType(1, "添加视频和相册", App.getInstence().resources.getString(R.string.please_select), info!!.resume.image, info!!.resume.video))
            } else {
                data.add(DataType(1, "添加视频和相册", App.getInstence().resources.getString(R.string.please_select)))
            }

            // A man's form is in the state the male radio puts it in (sex 1, no "三围" row).
            if (info!!.user?.sex == 1) {
                sex = 1
                mPresenter.getSexData(1, data)
            }
            adapter?.addDatas(data)
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Builds the same twelve labels, in the same order as getintentData, but with no values, so
     * positions 0 to 11 name the same rows in both. Only row 0 (type 0) and the sex row (type 4)
     * use a first argument other than 1; the list gets a vertical LinearLayoutManager.
     */
    fun initadapter() {
        data = java.util.ArrayList()
        data.add(DataType(0, "头像", ""))
        data!!.add(DataType(1, "姓名", App.getInstence().resources.getString(R.string.please_enter)))
        data!!.add(DataType(4, "性别", "女"))
        data!!.add(DataType(1, "出生日期", App.getInstence().resources.getString(R.string.please_select)))
        data!!.add(DataType(1, "所在地", App.getInstence().resources.getString(R.string.please_select)))
        data!!.add(DataType(1, "个性标签", App.getInstence().resources.getString(R.string.please_select)))
        data!!.add(DataType(1, "身高（cm）", App.getInstence().resources.getString(R.string.please_select)))
        data!!.add(DataType(1, "体重（kg）", App.getInstence().resources.getString(R.string.please_select)))
        data!!.add(DataType(1, "三围", App.getInstence().resources.getString(R.string.please_select)))
        data!!.add(DataType(1, "鞋码", App.getInstence().resources.getString(R.string.please_select)))
        data!!.add(DataType(1, "微信号", App.getInstence().resources.getString(R.string.please_enter)))
        data!!.add(DataType(1, "添加视频和相册", App.getInstence().resources.getString(R.string.please_select)))
        val spt = UserInfoTypeSupport()
        adapter = UserInfoAdapter(this, this, data, spt)
        (findViewById(R.id.list) as RecyclerView).layoutManager = LinearLayoutManager(this)
        (findViewById(R.id.list) as RecyclerView).adapter = adapter
    }


    /**
     * Education picker with seven choices. It writes to position 19 when sex is 1 and 20
     * otherwise, both past the twelve rows built in this file.
     */
    fun showSchoolHisoty() {
        var builderView = BaseOptionsPickerView<String>(this@UserInfoActivity)
        var data = arrayListOf<String>("不限","初中", "高中", "大专", "本科", "硕士", "博士及以上")
        builderView.setPicker(data)
        builderView.setCyclic(false)
        builderView.setCancelable(true)
        builderView.setOnoptionsSelectListener(object : BaseOptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int) {
                if (sex == 1) {
                    adapter?.set(19, DataType(1, "学历", resources.getString(R.string.please_select), data.get(options1)))
                } else {
                    adapter?.set(20, DataType(1, "学历", resources.getString(R.string.please_select), data.get(options1)))
                }
                adapter?.notifyDataSetChanged()
            }
        })
        builderView.show()
    }

    /**
     * Year-month-day picker; the chosen date is written to row 3 formatted as yyyy-MM-dd, the text
     * that showSubmit later hands to DateTimeTools.getTime.
     */
    fun showBirthDay() {
        val simpleDateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd")
        var pickerView = TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY)
        pickerView.setCyclic(false)
        pickerView.setCancelable(true)
        pickerView.setTextSize(18)
        pickerView.setOnTimeSelectListener(object : TimePickerView.OnTimeSelectListener {
            override fun onTimeSelect(date: Date?) {
                adapter?.set(3, DataType(1, "出生日期", resources.getString(R.string.please_select), simpleDateFormat.format(date)))
                adapter?.notifyDataSetChanged()
            }
        })
        pickerView.show()
    }


    /**
     * Offers the 36 values from 155 to 190, so wheel index i shows 155 + i, for example index 10
     * gives "165". Row 6 comes before "三围", so its position does not depend on sex.
     */
    fun showStatureHeight() {
        var builderView = BaseOptionsPickerView<String>(this@UserInfoActivity)
        var data = arrayListOf<String>()
        for (x in 155..190) {
            data.add(x.toString())
        }
        builderView.setPicker(data)
        builderView.setCyclic(false)
        builderView.setCancelable(true)
        builderView.setTextSize(18)
        builderView.setOnoptionsSelectListener(object : BaseOptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int) {
                adapter?.set(6, DataType(1, "身高（cm）", resources.getString(R.string.please_select), data.get(options1)))
                adapter?.notifyDataSetChanged()
            }
        })
        builderView.show()
    }

    /**
     * Offers the 56 values from 35 to 90, so index 5 gives "40"; written to row 7 for either sex.
     */
    fun showWeight() {
        var builderView = BaseOptionsPickerView<String>(this@UserInfoActivity)
        var data = arrayListOf<String>()
        for (x in 35..90) {
            data.add(x.toString())
        }
        builderView.setPicker(data)
        builderView.setCyclic(false)
        builderView.setCancelable(true)
        builderView.setTextSize(18)
        builderView.setOnoptionsSelectListener(object : BaseOptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int) {
                adapter?.set(7, DataType(1, "体重（kg）", resources.getString(R.string.please_select), data.get(options1)))
                adapter?.notifyDataSetChanged()
            }
        })
        builderView.show()
    }


    /**
     * Offers the 22 sizes from 25 to 46, so index 13 gives "38". It is the only numeric picker
     * here without setCancelable, and it writes to row 8 when sex is 1 and row 9 otherwise.
     */
    fun showShoeSize() {
        var builderView = BaseOptionsPickerView<String>(this@UserInfoActivity)
        var data = arrayListOf<String>()
        for (x in 25..46) {
            data.add(x.toString())
        }
        builderView.setPicker(data)
        builderView.setCyclic(false)
        builderView.setTextSize(18)
        builderView.setOnoptionsSelectListener(object : BaseOptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int) {
                if (sex == 1) {
                    adapter?.set(8, DataType(1, "鞋码", resources.getString(R.string.please_select), data.get(options1)))
                } else {
                    adapter?.set(9, DataType(1, "鞋码", resources.getString(R.string.please_select), data.get(options1)))
                }
                adapter?.notifyDataSetChanged()
            }
        })
        builderView.show()
    }

    /**
     * Opens the image selector for a single image, cropped to a 1:1 square of 200 by 200 with no
     * camera tile; the chosen path comes back through onActivityResult under REQUEST_LIST_CODE.
     */
    fun showAvator() {
        val config = ISListConfig.Builder()
                .multiSelect(false)
                // 是否记住上次选中记录
                .rememberSelected(false)
                // 按钮背景色
                .btnBgColor(Color.GRAY)
                // 按钮文字颜色
                .btnTextColor(Color.BLUE)
                // 状态栏颜色
                .statusBarColor(Color.parseColor("#ffffff"))
                // 标题
                .title("图片")
                // 标题文字颜色
                .titleColor(resources.getColor(R.color.text_title))
                // TitleBar背景色
                .titleBgColor(Color.parseColor("#ffffff"))
                // 裁剪大小。needCrop为true的时候配置
                .cropSize(1, 1, 200, 200)
                .needCrop(true)
                // 第一个是否显示相机
                .needCamera(false)
                // 最大选择图片数量
                .maxNum(9)
                .build()

        ISNav.getInstance().toListActivity(this, config, REQUEST_LIST_CODE)
    }

    /**
     * Salary-band picker. Unlike the other handlers it writes a type-5 row with an empty label and
     * "期望薪资" in the hint slot, at position 9.
     */
    fun showMoney() {
        var builderView = BaseOptionsPickerView<String>(this@UserInfoActivity)
        var data = arrayListOf<String>("3000以下", "3000-5000", "5000-8000", "8000-10000", "10000-15000", "15000-20000", "20000以上")
        builderView.setPicker(data)
        builderView.setCyclic(false)
        builderView.setCancelable(true)
        builderView.setTextSize(18)
        builderView.setOnoptionsSelectListener(object : BaseOptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int) {
                adapter?.set(9, DataType(5, "", "期望薪资", data.get(options1)))
                adapter?.notifyDataSetChanged()
            }
        })
        builderView.show()
    }

    /**
     * Reads and parses city_data.json on every call, building three parallel levels: city[i] is a
     * top-level label, children[i] its second-level labels, and children_children[i][j] the
     * third-level labels under children[i][j].
     */
    fun showCity() {

        var gson = Gson()
        var json = IOTools.getJson(this, "city_data.json")
        val parser = JsonParser()
        val el = parser.parse(json)
        val dataList = el.asJsonArray
        var city = arrayListOf<String>()
        var children = arrayListOf<ArrayList<String>>()
        var children_children = arrayListOf<ArrayList<ArrayList<String>>>()
        for (d in dataList) {
            val dd = gson.fromJson(d, CityData::class.java)
            city.add(dd.label)
            var temp_children = arrayListOf<String>()
            var temp_children_children = arrayListOf<ArrayList<String>>()
            for (dd_children in dd.children) {
                temp_children.add(dd_children.label)
                var last_children = arrayListOf<String>()
                // A second-level entry with no children gets a list holding one empty string, so
                // every children_children[i][j] exists and stays aligned with children[i][j].
                if (dd_children.children != null && dd_children.children.size != 0) {
                    var cn = arrayListOf<String>()
                    for (dd_children_children in dd_children.children) {
                        cn.add(dd_children_children.label)
                    }
                    last_children.addAll(cn)
                } else {
                    last_children.add("")
                }
                temp_children_children.add(last_children)
            }
            children.add(temp_children)
            children_children.add(temp_children_children)
        }

        var builderView = OptionsPickerView<String>(this@UserInfoActivity)
        // Unlike showSanwei, this call passes true as the fourth argument to setPicker.
        builderView.setPicker(city, children, children_children, true)
        builderView.setTextSize(18)
        builderView.setCyclic(false)
        builderView.setCancelable(true)
        builderView.setOnoptionsSelectListener(object : OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int) {
                // Only the second-level label is stored and options3 is ignored; choosing (2, 0,
                // any) stores children[2][0] as the location.
                adapter?.set(4, DataType(1, "所在地", App.getInstence().resources.getString(R.string.please_select), children.get(options1).get(options2)))
                adapter?.notifyDataSetChanged()
            }
        })
        builderView.show();
    }

    /**
     * Chest runs 60 to 120 (61 values), waist 50 to 90 (41) and hip 50 to 120 (71). Indices (20,
     * 10, 40) produce "80-60-90".
     */
    fun showSanwei() {
        var builderView = OptionsPickerView<String>(this@UserInfoActivity)
        var chestData = arrayListOf<String>()
        for (chest in 60..120) {
            chestData.add(chest.toString())
        }
        var wastData = arrayListOf<ArrayList<String>>()

        var wastTemp = arrayListOf<String>()
        for (wast in 50..90) {
            wastTemp.add(wast.toString())
        }
        // Waist and hip each get a single inner list, and the listener reads wastTemp and hipTemp
        // directly, so each value depends only on its own wheel's index.
        wastData.add(wastTemp)
        var hipData = arrayListOf<ArrayList<ArrayList<String>>>()
        var hipTemp = arrayListOf<String>()
        for (hip in 50..120) {
            hipTemp.add(hip.toString())
        }
        var fin = arrayListOf<ArrayList<String>>()
        fin.add(hipTemp)
        hipData.add(fin)
        builderView.setPicker(chestData, wastData, hipData, false)
        builderView.setCyclic(false)
        builderView.setCancelable(true)
        builderView.setTextSize(18)
        builderView.setOnoptionsSelectListener(object : OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int) {
                // Writes only for sex 0, at position 8 where "三围" sits in the twelve-row order.
                if (sex == 0) {
                    adapter?.set(8, DataType(1, "三围", App.getInstence().resources.getString(R.string.please_select), chestData.get(options1) + "-" + wastTemp.get(options2) + "-" + hipTemp.get(options3)))
                    adapter?.notifyDataSetChanged()
                }
            }
        })
        builderView.show()

    }


    /**
     * Presenter callback with rows for a sex; the sex argument is ignored and the rows are passed
     * to addDatas only when the list is idle or not computing layout.
     */
    override fun showSexInfo(sex: Int, data: ArrayList<DataType<Any>>) {
        if ((findViewById(R.id.list) as RecyclerView).scrollState == RecyclerView.SCROLL_STATE_IDLE
                || !(findViewById(R.id.list) as RecyclerView).isComputingLayout) {
            adapter?.addDatas(data)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled child screen or selector changes nothing.
        if (resultCode == Activity.RESULT_CANCELED) {
            return
        }
        if (data != null) {
            var key = data.getStringExtra(Config.KEY)
            var content = data.getStringExtra(Config.VALUE)
            Log.w("TT", "key" + key)
            Log.w("TT", "content" + content)
            if (key != null) {
                // The returned key matches a row label and picks the row to write; content comes
                // from the Config.VALUE extra.
                when (key) {
                    "姓名" -> {
                        adapter?.set(1, DataType(1, "姓名", resources.getString(R.string.please_enter), content))
                        adapter?.notifyDataSetChanged()
                    }
                    "个性标签" -> {
                        // WelfareAcitity returns the ticked indices; the row keeps their labels.
                        adapter?.set(5, DataType(1, "个性标签", resources.getString(R.string.please_enter), content.split(",").filter { it.isNotEmpty() }.joinToString(",") { BaseInfoConfig.getWish(it.toInt()) }))
                        adapter?.notifyDataSetChanged()
                    }
                    "微信号" -> {
                        // WeChat sits at row 10 in the twelve-row order, and at 9 when sex is 1.
                        if (sex == 1) {
                            adapter?.set(9, DataType(1, "微信号", resources.getString(R.string.please_enter), content))
                        } else {
                            adapter?.set(10, DataType(1, "微信号", resources.getString(R.string.please_enter), content))
                        }
                        adapter?.notifyDataSetChanged()
                    }
                    "学校" -> {
                        // School goes to 17 or 18 and major to 18 or 19, again one lower when sex
                        // is 1.
                        if (sex == 1) {
                            adapter?.set(17, DataType(1, "学校", resources.getString(R.string.please_enter), content))
                        } else {
                            adapter?.set(18, DataType(1, "学校", resources.getString(R.string.please_enter), content))
                        }
                        adapter?.notifyDataSetChanged()
                    }
                    "专业" -> {
                        if (sex == 1) {
                            adapter?.set(18, DataType(1, "专业", resources.getString(R.string.please_enter), content))
                        } else {
                            adapter?.set(19, DataType(1, "专业", resources.getString(R.string.please_enter), content))
                        }
                        adapter?.notifyDataSetChanged()
                    }
                }
            }

            // The key dispatch above and this image branch both run on the same intent; only the
            // first selected path goes to the presenter's single-path submitData.
            if (requestCode == REQUEST_LIST_CODE) {
                val pathList = data.getStringArrayListExtra("result")
                if (pathList.size > 0) {
                    // 选择图片路径
                    mPresenter.submitData(pathList.get(0))
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflates the menu that holds the save item handled in onOptionsItemSelected.
        menuInflater.inflate(R.menu.menu_save, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The home item closes the screen without setting a result.
        if (id == android.R.id.home) {
            finish()
        }
        if (item.itemId == R.id.action_save) {
            // The progress dialog stays up until showSatus or showError dismisses it.
            showProgressDialog(this, "提交中")
            // Sends the adapter's current rows, picker edits included; the !! throws if adapter
            // has not been created.
            mPresenter.submitData(adapter?.data!!)
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Presenter status callback. It always dismisses the progress dialog, does nothing further on
     * STATUS_SUEESS, and shows the text for any other status.
     */
    override fun showSatus(s: StatusError?, text: String?) {
        dismissProgressDialog()
        when (s) {
            StatusError.STATUS_SUEESS -> {

            }
            else -> {
                showError(text)
            }
        }
    }

    override fun showError(text: String?) {
        dismissProgressDialog()
        // Dismissing here as well means error paths never leave the dialog open; a null text
        // throws at the !!.
        Snackbar.make(findViewById(R.id.layout), text!!, Snackbar.LENGTH_SHORT).show()
    }


    /**
     * Layout supplying R.id.list, R.id.toolsBar and R.id.layout, the views this activity looks up.
     */
    override fun getLayout(): Int {
        return R.layout.layout_user_info
    }


}
