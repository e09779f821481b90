/*
 * Shows a pull-to-refresh list of collected items under a toolbar whose home button closes the
 * screen. init sets up the toolbar, a refresh listener and the adapter. The adapter is filled
 * locally with three items, and its binding leaves each item view as laid out, so the presenter
 * does no work here.
 */
package com.drarifen.xggplatform.ui.mvp.myself.user.collect

import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import kotlinx.android.synthetic.main.layout_refresh_list.*

class CollectActivity : BaseMVPActivity<CollectPresenter>(), CollectContract.View {
    override fun getPresenter(): CollectPresenter =CollectPresenter()
    override fun showSatus(s: StatusError?, text: String?) {

    }

    override fun init() {
        setSupportActionBar(toolsBar)
        title = "我的收藏"
        // Both refresh and load-more end their indicator at once, so pulling never changes the
        // list.
        refresh.setRefreshListener(object : BaseRefreshListener {
            override fun loadMore() {
                refresh.finishLoadMore()
            }

            override fun refresh() {
                refresh.finishRefresh()
            }
        })
        initAdapter()
    }

    override fun showError(text: String?) {
    }

    override fun getLayout(): Int =R.layout.layout_refresh_list

    var page=1
    var adapter: BaseCommonAdapter<String>?=null
    fun initAdapter(){
        val data=ArrayList<String>()
        // Three entries give three rows, and since convert binds nothing each row shows the item
        // layout as inflated.
        data.add("")
        data.add("")
        data.add("")
        adapter=object :BaseCommonAdapter<String>(this, R.layout.layout_cp_word_item, data) {
            override fun convert(holder: ViewHolder?, t: String?, position: Int) {

            }
        }
        list.layoutManager=LinearLayoutManager(this)
        list.adapter=adapter
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Home is the toolbar's up button, and the event still goes to the superclass after
        // finishing.
        if (item!=null&&item.itemId==android.R.id.home){
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

}
