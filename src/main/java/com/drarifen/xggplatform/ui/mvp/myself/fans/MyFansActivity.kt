/*
 * Shows a pull-to-refresh list screen with a toolbar and a menu. The activity gives the base class
 * its layout and a new presenter. init() then sets up the toolbar, the title and the refresh
 * callbacks, and fills the list. Pull-to-refresh and load-more only close their own indicators.
 * The list shows five empty-string rows whose item layout is left exactly as inflated.
 */
package com.drarifen.xggplatform.ui.mvp.myself.fans

import android.support.v7.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import kotlinx.android.synthetic.main.layout_refresh_list.*

class MyFansActivity : BaseMVPActivity<MyFansPresenter>(), MyFansContract.View {
    // This layout holds the toolsBar, refresh and list views that the synthetic import exposes to
    // init() and initAdapter().
    override fun getLayout(): Int {
        return R.layout.layout_refresh_list
    }

    // Each call builds a new MyFansPresenter and keeps no reference to it here.
    override fun getPresenter(): MyFansPresenter {
        return MyFansPresenter();
    }

    override fun showSatus(s: StatusError?, text: String?) {
    }

    override fun showError(text: String?) {
    }


    override fun init() {
        // The toolbar must become the support action bar first, so that the title, the home button
        // and menu_add appear on it.
        setSupportActionBar(toolsBar)
        title = "我的粉丝"
        // Both callbacks end their indicator at once without loading anything, so the spinner
        // never stays visible.
        refresh.setRefreshListener(object : BaseRefreshListener {
            override fun refresh() {

                refresh.finishRefresh()
            }

            override fun loadMore() {
                refresh.finishLoadMore()

            }

        })
        initAdapter();
    }

    var page = 1;
    // Builds the five-row data set, binds it to the item layout, and attaches a vertical layout
    // manager and the adapter to the list.
    fun initAdapter() {
        var strList = ArrayList<String>();
        strList.add("")
        strList.add("")
        strList.add("")
        strList.add("")
        strList.add("")

        // convert is empty, so no row's views are changed after inflation.
        adapter = object : BaseCommonAdapter<String>(this, R.layout.layout_my_fans_item, strList) {
            override fun convert(holder: ViewHolder?, t: String?, position: Int) {

            }
        }
        // A RecyclerView lays out no rows until it has a layout manager.
        list.layoutManager = LinearLayoutManager(this);
        list.adapter = adapter;
    }

    var adapter: BaseCommonAdapter<String>? = null

    // Home finishes the activity. The event still goes on to super, whose result is returned.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }

        }

        when (item.itemId) {

        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Items from menu_add are delivered to onOptionsItemSelected, where none of them has a
        // branch.
        menuInflater.inflate(R.menu.menu_add, menu);
        return super.onCreateOptionsMenu(menu)
    }
}
