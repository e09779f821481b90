/*
 * Shows the company-profile form as a list and collects each field before sending it to the
 * presenter. initAdapter builds ten rows: a header at index 0, eight input rows at indices 1 to 8,
 * and a submit button at index 9. The pickers and onActivityResult later replace rows by those
 * fixed indices, so the order set in initAdapter is what every later index refers to.
 * AskCompanyInfoAdapter binds the rows and opens the editors. The presenter answers through
 * showData or showSatus.
 */
package com.drarifen.xggplatform.ui.mvp.start.tocompany

import android.app.Activity
import android.content.Intent
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View

import com.lemonjun.pickerview.BaseOptionsPickerView
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.BaseInfoConfig
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.bean.LoginUserData
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.config.STARTUS
import com.drarifen.xggplatform.ui.adapter.MultiItemCommonAdapter
import org.litepal.LitePal

class AskCompanyInfoActivity : BaseMVPActivity<ToCompanyPrsenter>(), ToCompanyContract.View {
    override fun showData(d: BaseData<Any>) {
        // Records the company role before moving on to the video step, so the role is set whenever
        // that step is opened from here. The stored login row gets it too, as StartActivity reads it.
        App.getInstence().setUserType(STARTUS.TOCOMPANY)
        // The stored row is updated only if one exists; with no LoginUserData rows, App's userData
        // is left as it was.
        if (LitePal.count(LoginUserData::class.java) > 0) {
            var data = LitePal.findFirst(LoginUserData::class.java)
            data.user_or_other = 2
            // The update is keyed by the row's own baseObjId, so only that first row is rewritten.
            data.update(data.baseObjId.toLong())
            App.getInstence().userData = data
        }
        // Navigation does not depend on what d holds; d itself is never read.
        startToActivity(AskVideoActivity::class.java)

    }

    override fun getPresenter(): ToCompanyPrsenter {
        return ToCompanyPrsenter()
    }

    override fun init() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolsBar))
        title = "完善企业信息"
        initAdapter()
    }

    /**
     * Stays null until init runs initAdapter. The pickers, onActivityResult and the submit button
     * all reach the rows through this field.
     */
    var adapter: MultiItemCommonAdapter<DataType<Any>>? = null
    fun initAdapter() {
        // A missing extra gives null here. The name, position and avatar come from the intent that
        // started this screen.
        val avator = intent?.extras?.getString("avator", "")
        val name = intent?.extras?.getString("name", "")
        val postion = intent?.extras?.getString("postion", "")
        val compName = intent?.extras?.getString("companyName", "")
        // The position in this list is the contract: the pickers set indices 3 and 4, and
        // onActivityResult sets 1, 2, 3, 5, 6, 7 and 8. Inserting or reordering rows shifts all of
        // them.
        val data = ArrayList<DataType<Any>>()
        // In the type 0 header row, title holds the name, content holds the position and T holds
        // the avatar URL, which is how AskCompanyInfoAdapter binds it.
        data.add(DataType(0, name, postion, avator.toString()))
        // For type 1 rows the second argument is the hint shown while T is empty. The company name
        // extra, if one was passed, becomes the first value of the full-name row.
        data.add(DataType(1, "公司全称", resources.getString(R.string.please_enter), compName.toString()))
        data.add(DataType(1, "公司简称", resources.getString(R.string.please_enter)))
        data.add(DataType(1, "所属行业", resources.getString(R.string.please_select)))
        data.add(DataType(1, "企业规模", resources.getString(R.string.please_select)))
        data.add(DataType(1, "企业福利", resources.getString(R.string.please_select)))
        data.add(DataType(1, "企业地址", "请在地图上准确选择"))
        data.add(DataType(1, "详细地址", "请补充详细地址、门牌号"))
        data.add(DataType(1, "企业介绍", resources.getString(R.string.please_enter)))
        // Type 2 is the submit button, and its title is the button label.
        data.add(DataType(2, "完成", ""))
        val spt = AskCompanyInfoSpt()
        // The same list and support object are passed twice: once as this adapter's own fields and
        // once to MultiItemCommonAdapter.
        adapter = AskCompanyInfoAdapter(this, data, spt, this, data, spt)
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).adapter = adapter
    }

    override fun showIMG(url: String) {

    }

    override fun showVideo(url: String) {

    }

    /**
     * Opens a one-level picker over three industries. The selected index options1 picks the string
     * stored as row 3's value; for example, choosing the second entry stores 娱乐休闲/餐饮/服务.
     */
    fun showHangYe() {
        val pvOptions = BaseOptionsPickerView<Any>(this)
        //条件选择器初始化
        val data = ArrayList<String>()
        data.add("旅游/酒店")
        data.add("娱乐休闲/餐饮/服务")
        data.add("其他行业")
        // The unchecked cast lets the String list be passed as the picker's MutableList<Any>.
        pvOptions.setPicker(data as MutableList<Any>?)
        pvOptions.setCyclic(false)
        pvOptions.setCancelable(true)
        pvOptions.setTextSize(18)
        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(object : BaseOptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int) {
                //返回的分别是三个级别的选中位置
                adapter?.set(3, DataType(1, "所属行业", resources.getString(R.string.please_enter), data[options1]))
                // notifyDataSetChanged redraws the whole list so the new value appears.
                adapter?.notifyDataSetChanged()
            }
        })
        pvOptions.show()
    }
    /**
     * Uses the same picker pattern for company size and writes into row 4; choosing index 2 stores
     * 20-99人.
     */
    fun showScale() {
        val pvOptions = BaseOptionsPickerView<Any>(this)
        //条件选择器初始化
        val data = ArrayList<String>()
        data.add("不限")
        data.add("20人以下")
        data.add("20-99人")
        data.add("100-499人")
        data.add("500-999人")
        data.add("1000人以上")
        pvOptions.setPicker(data as MutableList<Any>?)
        pvOptions.setCyclic(false)
        pvOptions.setCancelable(true)
        pvOptions.setTextSize(18)
        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(object : BaseOptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int) {
                //返回的分别是三个级别的选中位置
                adapter?.set(4, DataType(1, "企业规模", resources.getString(R.string.please_enter), data[options1]))
                adapter?.notifyDataSetChanged()
            }
        })
        pvOptions.show()
    }

    override fun getLayout(): Int {
        return R.layout.layout_list_activity
    }

    /**
     * 让Activity有可以有的回退按钮
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            // The toolbar's home item closes the screen, and every item is still passed on to the
            // superclass.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Every editor opened by the adapter uses request code 1000. Results are therefore told apart
     * by the Config.KEY extra rather than by requestCode, and each key writes its Config.VALUE
     * text into a fixed row.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled editor leaves every row unchanged.
        if (resultCode != Activity.RESULT_CANCELED) {
            data?.apply {
                val key = getStringExtra(Config.KEY)
                val text = getStringExtra(Config.VALUE)
                when (key) {
                    "企业福利" -> {
                        // The value arrives as a comma list of welfare numbers. Empty pieces are
                        // dropped and each number is mapped through BaseInfoConfig.getWelfare; for
                        // example, "2,5," becomes the results for 2 and 5 joined by a comma. A
                        // piece that is not an integer makes toInt throw NumberFormatException.
                        adapter?.set(5, DataType(1, "企业福利", resources.getString(R.string.please_select), text.split(",").filter { it.isNotEmpty() }.joinToString(",") { BaseInfoConfig.getWelfare(it.toInt()) }))
                        adapter?.notifyDataSetChanged()
                    }
                    "详细地址" -> {
                        adapter?.set(7, DataType(1, "详细地址", "请补充详细地址、门牌号", text))
                        adapter?.notifyDataSetChanged()
                    }
                    "公司全称" -> {
                        adapter?.set(1, DataType(1, "公司全称", resources.getString(R.string.please_enter), text))
                        adapter?.notifyDataSetChanged()
                    }
                    "公司简称" -> {
                        adapter?.set(2, DataType(1, "公司简称", resources.getString(R.string.please_enter), text))
                        adapter?.notifyDataSetChanged()
                    }
                    "所属行业" -> {
                        adapter?.set(3, DataType(1, "所属行业", resources.getString(R.string.please_enter), text))
                        adapter?.notifyDataSetChanged()
                    }
                    "企业规模" -> {
                    }

                    "企业介绍" -> {
                        adapter?.set(8, DataType(1, "企业介绍", resources.getString(R.string.please_enter), text))
                        adapter?.notifyDataSetChanged()
                    }
                    "企业地址" -> {
                        // Missing coordinates default to 0 and are stored as strings on the row.
                        val lat = getFloatExtra("lat", 0f)
                        val lng = getFloatExtra("lng", 0f)
                        // Unlike the other keys, the address row is changed in place, so its title
                        // and hint stay as they were. The !! throws if the adapter has not been
                        // created.
                        val type = adapter?.get(6)!!
                        type.apply {
                            this.setT(text)
                            setLocation_lat(lat.toString())
                            setLocation_lng(lng.toString())
                        }

                        adapter?.set(6, type)
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Closes the progress dialog opened by the submit button, then shows text in a Snackbar for
     * any status other than success.
     */
    override fun showSatus(s: StatusError?, text: String?) {
        dismissProgressDialog()
        when (s) {
            StatusError.STATUS_SUEESS -> {
            }
            else -> showError(text!!)
        }
    }

    /**
     * The Snackbar is anchored to the view with id layout in this screen's content view.
     */
    override fun showError(text: String) {
        Snackbar.make(findViewById<View>(R.id.layout), text, Snackbar.LENGTH_SHORT)
                .show()
    }

}
