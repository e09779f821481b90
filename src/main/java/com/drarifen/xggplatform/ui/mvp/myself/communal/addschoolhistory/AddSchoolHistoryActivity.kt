/*
 * Shows a fixed four-row form in a RecyclerView: education level, school, major and time period,
 * with a save entry in the options menu. init installs the toolbar and title, then calls
 * initAdapter. initAdapter builds the rows and maps each row's type to a layout through a
 * MultiItemTypeSupport. It then binds each row's title into that row's selectName view.
 */
package com.drarifen.xggplatform.ui.mvp.myself.communal.addschoolhistory

import android.support.v7.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem

import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.ui.adapter.MultiItemCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemTypeSupport
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import kotlinx.android.synthetic.main.layout_list_activity.*

class AddSchoolHistoryActivity: BaseMVPActivity<AddSchoolHistoryPresenter>(),AddSchoolHistoryContract.View {

    // Null until initAdapter runs from init, after which it is the same adapter that is set on
    // list.
    var adapter: MultiItemCommonAdapter<DataType<Any>>? = null
    // Builds a new presenter instance on every call.
    override fun getPresenter(): AddSchoolHistoryPresenter {
        return AddSchoolHistoryPresenter()
    }
    // The synthetic toolsBar and list references resolve against layout_list_activity, so this
    // layout must contain both ids.
    override fun getLayout(): Int  = R.layout.layout_list_activity

    // The toolbar is installed before the title is set and before the list is filled.
    override fun init() {
        setSupportActionBar(toolsBar)
        title = getString(R.string.add_schools_history)
        initAdapter()
    }

    fun initAdapter() {
        val data = ArrayList<DataType<Any>>()
        // The first DataType argument is the row's view type and the second is its label. Types
        // run 0 to 3 in display order.
        data.add(DataType(0,"学历"))
        data.add(DataType(1,"学校"))
        data.add(DataType(2,"专业"))
        data.add(DataType(3,"时间段"))
        val mts = object :MultiItemTypeSupport<DataType<Any>>{
            // The row type is read from the item itself, so position plays no part.
            override fun getItemViewType(position: Int, t: DataType<Any>): Int {
                    return t.type
            }

            // Types 0 and 3 share the input-style row layout, and types 1 and 2 share the
            // edit-style layout. For example, DataType(2,"专业") gets layout_select_edit_item. Any
            // other type yields 0.
            override fun getLayoutId(itemType: Int): Int {
                return when(itemType){
                    0-> R.layout.layout_select_input_item
                    1-> R.layout.layout_select_edit_item
                    2-> R.layout.layout_select_edit_item
                    3-> R.layout.layout_select_input_item
                    else -> 0
                }
            }
        }

        adapter = object: MultiItemCommonAdapter<DataType<Any>>(this,data,mts){
            override fun convert(holder: ViewHolder, t: DataType<Any>, position: Int) {
                // Every branch writes the item's title into selectName, so the type-3 row shows
                // 时间段.
                when(getItemViewType(position)){
                    0 -> {
                        holder.setText(R.id.selectName,t.title)
                    }
                    1-> {
                        holder.setText(R.id.selectName,t.title)
                    }
                    2 ->{
                        holder.setText(R.id.selectName,t.title)
                    }
                    3 ->{
                        holder.setText(R.id.selectName,t.title)
                    }
                }
            }

        }
        // A vertical linear layout manager is attached before the adapter.
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_save,menu)
        // menu_save is inflated first, and the base call's result is returned unchanged.
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home, the toolbar's up arrow, closes the activity, and the item still goes on to the
        // when block and to super.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        when(item.itemId){
            R.id.save-> {

            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showSatus(s: StatusError?, text: String?) {
        TODO("not implemented")
    }

    override fun showError(text: String?) {
        TODO("not implemented")
    }
}
