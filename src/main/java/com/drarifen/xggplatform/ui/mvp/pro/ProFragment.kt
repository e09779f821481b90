/*
 * Shows a pull-to-refresh list built from fixed placeholder rows: a banner, a grid menu and three
 * item rows, with each row's layout chosen by its DataType type code. init wires the adapter and
 * refresh listener. The refresh and load-more callbacks end their animations at once without
 * changing any data. Status and error callbacks from the presenter are ignored.
 */
package com.drarifen.xggplatform.ui.mvp.pro

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.mvp.BaseMVPFragment
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemTypeSupport
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.utils.GlideImageLoader
import com.youth.banner.Banner

import kotlinx.android.synthetic.main.layout_refresh_list.*

class ProFragment:BaseMVPFragment<ProPresenter>(),ProContract.View{
    // Assigned in initAdapter and attached to the list; null until init has run.
    var adapter: MultiItemCommonAdapter<DataType<Any>>? = null
    override fun showSatus(s: StatusError?, text: String?) {

    }

    override fun showError(text: String?) {

    }

    // Returns a new presenter each time it is called.
    override fun getPresenter(): ProPresenter {
        return ProPresenter()
    }

    override fun getLayout(): Int {
        return R.layout.layout_refresh_list
    }

    // refresh and list are views from layout_refresh_list, reached through Kotlin synthetic
    // properties.
    override fun init(v: View?) {
        initAdapter()
        refresh.setRefreshListener(object : BaseRefreshListener {
            override fun refresh() {
                refresh.finishRefresh()
            }
            override fun loadMore() {
                refresh.finishLoadMore()
            }
        })
    }

    // Rows are added in display order, with type 0 at position 0, type 1 at position 1 and type 2
    // after that; getLayoutId sends every type other than 0 and 1 to the item layout.
    fun initAdapter() {
        val data = ArrayList<DataType<Any>>()
        data.add(DataType(0, ""))
        data.add(DataType(1, ""))
        data.add(DataType(2, ""))
        data.add(DataType(2, ""))
        data.add(DataType(2, ""))
        val typeSupport = object : MultiItemTypeSupport<DataType<Any>> {
            override fun getItemViewType(position: Int, t: DataType<Any>): Int {
                return t.type
            }

            override fun getLayoutId(itemType: Int): Int {
                return when (itemType) {
                    0 -> R.layout.layout_banner
                    1 -> R.layout.layout_menu
                    else -> R.layout.layout_pro_item
                }
            }
        }
        adapter = object : MultiItemCommonAdapter<DataType<Any>>(activity,data,typeSupport){
            // Runs on every bind, so the banner and the nested grid are built again whenever their
            // row is rebound; type-2 rows show only their layout.
            override fun convert(holder: ViewHolder, t: DataType<Any>, position: Int) {
                when (getItemViewType(position)){
                    0->{
                        val banner=holder.getView<Banner>(R.id.banner)
                        val list :ArrayList<String> = ArrayList()
                        // The banner gets the same image URL five times, loads it through
                        // GlideImageLoader and starts cycling.
                        list.add("http://seopic.699pic.com/photo/50059/2488.jpg_wh1200.jpg")
                        list.add("http://seopic.699pic.com/photo/50059/2488.jpg_wh1200.jpg")
                        list.add("http://seopic.699pic.com/photo/50059/2488.jpg_wh1200.jpg")
                        list.add("http://seopic.699pic.com/photo/50059/2488.jpg_wh1200.jpg")
                        list.add("http://seopic.699pic.com/photo/50059/2488.jpg_wh1200.jpg")
                        banner.setImageLoader(GlideImageLoader())
                        banner.setImages(list)
                        banner.start()
                        banner.isFocusable =true
                    }
                    1->{
                        var rv=holder.getView<RecyclerView>(R.id.rv)
                        val data = ArrayList<String>()
                        data.add("")
                        data.add("")
                        data.add("")
                        data.add("")
                        data.add("")
                        data.add("")
                        data.add("")
                        data.add("")
                        // Eight empty strings in a five-column grid lay out as one row of five and
                        // one row of three, and each cell shows only its layout because convert
                        // binds nothing.
                        rv.isFocusable = false
                        val adapter=object: BaseCommonAdapter<String>(mContext,R.layout.layout_menu_item,data){
                            override fun convert(holder: ViewHolder?, t: String?, position: Int) {

                            }
                        }
                        rv.layoutManager= GridLayoutManager(mContext,5)
                        rv.adapter=adapter
                    }
                    else->{

                    }
                }
            }
        }
        // A vertical linear manager stacks the rows in list order.
        list.layoutManager=LinearLayoutManager(activity)
        list.adapter=adapter
    }

}
