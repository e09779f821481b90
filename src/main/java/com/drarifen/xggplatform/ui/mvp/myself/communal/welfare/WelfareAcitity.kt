/*
 * Lets the user tick labels in a fixed grid and returns the ticks to the caller. The caller's
 * extras supply key, which picks between the personal-tag set and the benefits set, and value, a
 * comma list of labels that start ticked. init must read the extras before initAdapter builds the
 * rows, because both the label set and the starting ticks come from them. Each tick updates the
 * adapter row, and a click that leaves zero or more than max rows ticked sets that box to
 * unticked. Submit or save writes the ticked row positions into VALUE and sets result code 1000
 * before finishing.
 */
package com.drarifen.xggplatform.ui.mvp.myself.communal.welfare

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.GridesSpacingMenuDecoration
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.utils.DeviceUtil

class WelfareAcitity : BaseMVPActivity<WelfarePresenter>(), WelfareContract.View {


    /**
     * Read inside each row's listeners as well as by reultData, so it must be set before any row
     * is touched.
     */
    var adapter: BaseCommonAdapter<DataType<Any>>? = null
    /**
     * Upper bound on ticked rows that Verify enforces.
     */
    var max = 6
    /**
     * Chooses the label set and is echoed back unchanged in the result.
     */
    var key = ""
    /**
     * Holds labels on entry, and reultData overwrites it with row positions.
     */
    var value = ""

    override fun getPresenter(): WelfarePresenter {
        return WelfarePresenter()
    }

    /**
     * 获取intent传递过来的数据
     */
    fun getIntentData() {
        if (null !== intent.extras) {
            // If extras exist but carry no KEY string, the !! throws; a missing VALUE falls back
            // to empty.
            key = intent.extras?.getString(Config.KEY)!!
            value = intent.extras!!.getString(Config.VALUE, "")
        }
    }


    override fun init() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolsBar))
        setTitle(getString(R.string.my_welfare))
        getIntentData()
        initAdapter()
        // Submit does the same work as the save menu item.
        findViewById<Button>(R.id.submit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {
                reultData()
                finish()
            }

        })
    }

    fun initAdapter() {
        val data: MutableList<DataType<Any>> = mutableListOf()
        // The callers pass the row's current labels as a comma list; those start ticked.
        val picked = value.split(",")
        // Any key other than this exact string gets the benefits set. An empty value splits to one
        // empty part, which matches no label, so nothing starts ticked.
        if ("个性标签" == key) {
            "颜值高,大长腿,大眼睛,肤色白,纤瘦,丰满,平胸,S型身材,小麦色,高挑,高鼻梁,五官立体,外籍,均匀,娇小,性感,肌肉男,皮肤好,微胖,形象好,气质佳,亲和力,萌萌哒,甜美,文艺,校园,淑女,街头,欧美,运动,中性,朋克,日韩,型男,二次元,高冷".split(",").forEach {
                data.add(DataType(0, it, picked.contains(it)))
            }
        } else {
            "公积金,五险,包吃,包住,加班补助,交通补助,话费补助,节日福利,餐补,房补,补充保险,美女多,带薪年假,年终奖,年终分红,年底双薪,绩效奖金,就近分配,年度旅游,周末双休,弹性工作,技能培训,定期体检,免费班车,地铁沿线,氛围好,领导好,环境好,按时发薪,职业培训,定期团建,股票期权,上市公司".split(",").forEach {
                data.add(DataType(0, it, picked.contains(it)))
            }
        }
        // Spaces grid cells by 8dp, converted to pixels for the device.
        findViewById<RecyclerView>(R.id.list).addItemDecoration(GridesSpacingMenuDecoration(DeviceUtil.dp2px(8f)))
        adapter = object : BaseCommonAdapter<DataType<Any>>(this, R.layout.layout_label_item, data) {
            override fun convert(helper: ViewHolder?, item: DataType<Any>?, position: Int) {
                val checkBox = helper?.getView<CheckBox>(R.id.name)
                helper?.setText(R.id.name, item?.title)
                checkBox?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View) {
                        if (null !== adapter && null !== adapter?.data) {
                            // Verify already sees this click's tick, because the box toggles and
                            // fires the change listener before this click listener runs. With max
                            // 6, a seventh tick fails, and clearing it here fires the change
                            // listener again, which stores the row as unticked.
                            if (!Verify(adapter!!.data)) {
                                checkBox?.isChecked = false
                            }
                        }
                    }

                })
                checkBox?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(p0: CompoundButton?, isChecked: Boolean) {
                        // Stores a new DataType for the position captured at bind time instead of
                        // changing item.
                        adapter?.set(position, DataType(0, item?.title, isChecked))
                    }

                })
                // Bound after this row's listener is set, so a recycled box shows this item's tick.
                checkBox?.isChecked = item?.t == true
            }

        }
        // Four labels per row.
        findViewById<RecyclerView>(R.id.list).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.list).adapter = adapter
    }


    /**
     * Counts ticked rows and returns true only for 1 to max, so with max 6, counts of 0 and 7 both
     * fail.
     */
    fun Verify(data: List<DataType<Any>>): Boolean {
        var num = 0
        data.forEach {
            if (it.t == true) {
                num += 1
            }
        }
        return num <= max && num != 0
    }

    /**
     * Rows 0 and 3 ticked give "0,3,", and the trailing comma is then cut to "0,3"; with no ticks,
     * value stays empty.
     */
    fun reultData() {
        value = ""
        // Relies on initAdapter having run; otherwise adapter!! throws.
        for (i in 0 until adapter!!.data.size) {
            if (adapter!!.data[i].t == true) {
                value += "$i,"
            }
        }
        if (!TextUtils.isEmpty(value))
            Log.w("TT", value.subSequence(0, value.length - 1).toString())
        if (!TextUtils.isEmpty(value))
            value = value.subSequence(0, value.length - 1).toString()
        val intent = Intent()
        intent.putExtras(Bundle().apply { putString(Config.KEY, key);putString(Config.VALUE, value) })
        setResult(1000, intent)
    }
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home closes the screen without setting a result.
        if (item.itemId == android.R.id.home)
            finish()
        // Save returns the ticks exactly as the submit button does.
        if (item.itemId == R.id.action_save) {
            reultData()
            finish()

        }
        return super.onOptionsItemSelected(item)
    }

    override fun showSatus(s: StatusError?, text: String?) {
        TODO("not implemented")
    }

    override fun showError(text: String?) {
        TODO("not implemented")
    }

    override fun getLayout(): Int {
        return R.layout.layout_welfare
    }


}
