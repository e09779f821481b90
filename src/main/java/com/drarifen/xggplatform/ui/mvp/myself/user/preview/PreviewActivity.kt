/*
 * Displays a list of preview sections, one row per fixed DataType entry, each inflated from a
 * layout chosen by the entry's type. init makes the toolbar the action bar, sets the title and
 * builds the adapter. The options menu inflates menu_save, and the home item closes the screen.
 */
package com.drarifen.xggplatform.ui.mvp.myself.user.preview

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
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

class PreviewActivity : BaseMVPActivity<PreviewPresenter>(),PreviewContract.View{
    var adapter: MultiItemCommonAdapter<DataType<Any>>? = null
    override fun getPresenter(): PreviewPresenter {
        return PreviewPresenter();
    }
    override fun init() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolsBar))
        setTitle(getString(R.string.rewview))
        initAdapter()
    }
    fun initAdapter(){
        val dataType: MutableList<DataType<Any>> = ArrayList()
        // The five entries carry types 0 to 4 with empty payloads. Their order here is the order
        // in which the sections appear.
        dataType.add(DataType(0,""))
        dataType.add(DataType(1,""))
        dataType.add(DataType(2,""))
        dataType.add(DataType(3,""))
        dataType.add(DataType(4,""))


        val mts: MultiItemTypeSupport<DataType<Any>> = object : MultiItemTypeSupport<DataType<Any>> {
            // Maps view type to layout: 0 is user info, 1 is intention, 2 is job history, and 3
            // and 4 share the school history layout. Any other number falls back to user info, so
            // an unexpected type still inflates a row.
            override fun getLayoutId(itemType: Int): Int {
                return when (itemType) {
                    0 -> R.layout.layout_preview_user_info
                    1 -> R.layout.layout_preview_intention
                    2 -> R.layout.layout_preview_job_history
                    3 -> R.layout.layout_preview_school_histoty
                    4 -> R.layout.layout_preview_school_histoty
                    else -> R.layout.layout_preview_user_info
                }
            }

            // The type is read straight from the item. For example, DataType(2, "") leads the
            // adapter to call getLayoutId(2) and get the job history layout.
            override fun getItemViewType(position: Int, t: DataType<Any>): Int {
                return t.type
            }
        }
        adapter = object : MultiItemCommonAdapter<DataType<Any>>(this, dataType, mts) {

            override fun convert(holder: ViewHolder, t: DataType<Any>, position: Int) {
                getItemViewType(position)
            }
        }

        list.layoutManager= LinearLayoutManager(this)
        list.adapter = adapter
    }
    override fun showError(text: String?) {
        TODO("not implemented")
    }

    override fun getLayout(): Int {
       return R.layout.layout_list_activity
    }

    override fun showSatus(s: StatusError?, text: String?) {
        TODO("not implemented")
    }
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        // Returning the super result leaves the default decision on showing the menu in place.
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            // Home finishes the activity, but the call still goes on to the return below.
            android.R.id.home->{
                finish()
            }
        }
        // This when has only an else branch, so every item, home included, returns what the super
        // handler returns.
        return when(item.itemId){
             else->
                super.onOptionsItemSelected(item)
        }
    }

}
