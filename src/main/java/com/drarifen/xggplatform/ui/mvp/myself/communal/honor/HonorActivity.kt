/*
 * Builds an honor-entry form as a RecyclerView with three row types. The first holds a nested list
 * with name and date rows, the second is a description label, and the third is a field with a
 * hint. init installs the toolbar and title, then initAdapter builds the rows. Each row's text
 * comes from fixed strings in convert rather than from the items' empty titles. A save entry is
 * added to the options menu, and home closes the activity.
 */
package com.drarifen.xggplatform.ui.mvp.myself.communal.honor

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
import kotlinx.android.synthetic.main.layout_list_activity.*

class HonorActivity: BaseMVPActivity<HonorPresenter>(),HonorContract.View{


    // Builds a new presenter instance on every call.
    override fun getPresenter(): HonorPresenter {
        return HonorPresenter()
    }

    override fun getLayout(): Int  = R.layout.layout_list_activity

    // Null until initAdapter runs from init.
    var adapter: MultiItemCommonAdapter<DataType<Any>>? = null
    override fun init() {
        setSupportActionBar(toolsBar)
        title = getString(R.string.add_honor)

        initAdapter()
    }


    fun initAdapter(){
        val data = ArrayList<DataType<Any>>()
        // Titles are empty because convert never reads t.title; only the types 0, 1 and 2 matter.
        data.add(DataType(0,""))
        data.add(DataType(1,""))
        data.add(DataType(2,""))
        val mts = object : MultiItemTypeSupport<DataType<Any>>{
            // The row type comes from the item, not from its position.
            override fun getItemViewType(position: Int, t: DataType<Any>): Int {
                return t.type
            }

            // Type 0 maps to layout_view_list, which holds the nested RecyclerView, type 1 to
            // layout_view_tips and type 2 to layout_mu_edit. Any other type gives 0.
            override fun getLayoutId(itemType: Int): Int {
                return when(itemType){
                    0->
                        R.layout.layout_view_list
                    1->
                        R.layout.layout_view_tips
                    2->
                        R.layout.layout_mu_edit
                    else -> 0
                }
            }
        }

        // this@HonorActivity is required here because a bare this inside the object expression
        // would refer to the adapter.
        adapter = object : MultiItemCommonAdapter<DataType<Any>>(this@HonorActivity,data,mts){
            override fun convert(holder: ViewHolder, t: DataType<Any>, position: Int) {
                when(getItemViewType(position)){
                     0->{
                         // R.id.list is looked up through the row's holder, so it finds the
                         // RecyclerView inside the type-0 row, not the activity's own list.
                         val view = holder.getView<RecyclerView>(R.id.list)
                         // Each bind of the type-0 row builds a new two-item list and inner
                         // adapter. It then reassigns both the layout manager and the adapter on
                         // the nested view.
                         val innerData = ArrayList<String>()
                         innerData.add("荣誉/证书名称")
                         innerData.add("获得时间")
                         // The inner holder, t and position shadow the outer ones. For example,
                         // the 获得时间 row gets that label in selectName and 请输入 in content.
                         val innerAdapter = object: BaseCommonAdapter<String>(mContext,R.layout.layout_select_input_item,innerData) {
                             override fun convert(holder: ViewHolder, t: String, position: Int) {
                                 holder.setText(R.id.selectName,t)
                                 holder.setText(R.id.content,"请输入")
                             }
                         }
                         view.layoutManager = LinearLayoutManager(this@HonorActivity)
                         view.adapter = innerAdapter
                    }
                    1->{
                        holder.setText(R.id.selectName,"荣誉描述")
                    }
                    2 ->{
                        // Only a hint is set, so the field starts with no text.
                        holder.setHint(R.id.content,"尽情展示你的荣誉和证书吧~")
                    }
                }
            }

        }
        // The outer list uses a vertical linear layout, like the nested one.
        list.layoutManager = LinearLayoutManager(this@HonorActivity)
        list.adapter = adapter
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_save,menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Without braces, only finish() depends on the home check; the when block below runs for
        // every item.
        if (item.itemId == android.R.id.home)
            finish()
        when(item.itemId){
            R.id.save-> {

            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showError(text: String?) {
        TODO("not implemented")
    }

    override fun showSatus(s: StatusError?, text: String?) {
        TODO("not implemented")
    }

}
