/*
 * Builds an add-job-history form as a RecyclerView of three row types: a nested list of input
 * rows, a tips row and an edit row. Each item's type field picks both its view type and its
 * layout. Only the type-0 row gets content bound. A save menu is inflated, and choosing home
 * finishes the activity.
 */
package com.drarifen.xggplatform.ui.mvp.myself.communal.AddJobHistoryActivity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemTypeSupport
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.ui.mvp.myself.communal.addjobhistory.AddJobHistoryContract
import com.drarifen.xggplatform.ui.mvp.myself.communal.addjobhistory.AddJobHistoryPresenter
import kotlinx.android.synthetic.main.layout_list_activity.*

class AddJobHistoryActivity : BaseMVPActivity<AddJobHistoryPresenter>(), AddJobHistoryContract.View {
    override fun showSatus(s: StatusError?, text: String?) {
        TODO("not implemented")
    }

    override fun showError(text: String?) {
        TODO("not implemented")
    }

    override fun getPresenter(): AddJobHistoryPresenter = AddJobHistoryPresenter()

    // Created in initAdapter. The nested adapter built inside convert is a separate local with its
    // own data.
    var adapter: MultiItemCommonAdapter<DataType<Any>>? = null

    override fun getLayout(): Int = R.layout.layout_list_activity

    override fun init() {
        setSupportActionBar(toolsBar)
        title = getString(R.string.add_job_history)

        initAdapter()

    }


    fun initAdapter() {
        var data = ArrayList<DataType<Any>>()
        // The first argument is the row type read back by getItemViewType; the empty second value
        // is never read by convert.
        data.add(DataType<Any>(0, ""))
        data.add(DataType<Any>(1, ""))
        data.add(DataType<Any>(2, ""))

        list.layoutManager = LinearLayoutManager(this@AddJobHistoryActivity)
        adapter = object : MultiItemCommonAdapter<DataType<Any>>(this@AddJobHistoryActivity, data, object : MultiItemTypeSupport<DataType<Any>> {
            override fun getItemViewType(position: Int, t: DataType<Any>): Int {
                return t.type
            }

            // Maps type 0, 1 and 2 to their layouts; any other type falls through to 0.
            override fun getLayoutId(itemType: Int): Int {
                when (itemType) {
                    0 -> return R.layout.layout_view_list

                    1 -> return R.layout.layout_view_tips

                    2 -> return R.layout.layout_mu_edit
                }
                return 0
            }
        }) {
            override fun convert(holder: ViewHolder, t: DataType<Any>, position: Int) {
                var type = getItemViewType(position)
                when (type) {
                    0 -> {
                        // The type-0 row holds its own RecyclerView, and a fresh nested adapter
                        // and layout manager are attached each time this row is bound.
                        val view = holder.getView<RecyclerView>(R.id.list)
                        var info = ArrayList<String>()

                        // Labels for job title, company name, start time and end time. Every row
                        // shows the same "please enter" placeholder as its content.
                        info.add("职位名称")
                        info.add("公司名称")
                        info.add("开始时间")
                        info.add("结束时间")

                        var adapter = object : BaseCommonAdapter<String>(mContext, R.layout.layout_select_input_item, info) {
                            override fun convert(holder: ViewHolder, t: String, position: Int) {
                                holder.setText(R.id.type, t)
                                holder.setText(R.id.content, "请输入")
                            }

                        }

                        view.layoutManager = LinearLayoutManager(mContext)
                        view.adapter = adapter
                    }
                }
            }
        }
        list.adapter = adapter
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Adds the save menu, but no branch below handles its item, so selecting it only reaches
        // the superclass.
        menuInflater.inflate(R.menu.menu_save, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home closes the screen; the superclass result is still returned for every item, this
            // one included.
            android.R.id.home -> this@AddJobHistoryActivity.finish()

        }
        return super.onOptionsItemSelected(item)

    }
}
