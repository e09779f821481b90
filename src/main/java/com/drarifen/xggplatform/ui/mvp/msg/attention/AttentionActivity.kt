/*
 * Shows a toolbar screen titled from the attention string, with a fixed list of four rows built
 * from layout_attention_item. No data comes from the presenter. The rows come from four empty
 * strings and convert binds nothing, so each row shows the item layout as inflated. Pull to
 * refresh and load more only stop their indicators, and the up arrow closes the screen.
 */
package com.drarifen.xggplatform.ui.mvp.msg.attention

import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import kotlinx.android.synthetic.main.layout_refresh_list.*

class AttentionActivity: BaseMVPActivity<AttentionPresenter>(),AttentionContract.View{

    override fun getPresenter(): AttentionPresenter {
       return AttentionPresenter()
    }

    override fun getLayout(): Int {
       return R.layout.layout_refresh_list
    }

    override fun init() {

        setSupportActionBar(toolsBar)
        // This relies on setSupportActionBar above; without it supportActionBar is null and the !!
        // throws.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setTitle(getString(R.string.attention))

        initAdatper()
        refresh.setRefreshListener(object:BaseRefreshListener{
            override fun refresh() {
               refresh.finishRefresh()
            }

            override fun loadMore() {
                refresh.finishLoadMore()
            }
        })

    }

    fun initAdatper(){
        // Only the count matters here: four entries give four rows, since convert reads no value.
        var data = ArrayList<String>()

         data.add("")
         data.add("")
         data.add("")
         data.add("")

        // Held in a local variable, so nothing else in the class can reach the adapter after
        // setup.
        var adapter = object:BaseCommonAdapter<String>(this,R.layout.layout_attention_item,data){
            override fun convert(holder: ViewHolder?, t: String?, position: Int) {

            }
        }

        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when(item.itemId){
            android.R.id.home -> {
                finish()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun showSatus(s: StatusError?, text: String?) {

    }

    override fun showError(text: String?) {

    }


}
