/*
 * Shows a pull-to-refresh screen of two titled sections, each holding its own nested list. Each
 * section is a DataType whose type field is also its adapter view type. Both types inflate
 * layout_like_list and differ only in how convert fills them. Type 0 gets a nested list of four
 * rows with no changes. Type 1 gets ten rows, and each of those rows has its attention text set.
 * Refresh and load-more only close their own indicators, and the home button finishes the
 * activity.
 */
package com.drarifen.xggplatform.ui.mvp.myself.like

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemTypeSupport
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import kotlinx.android.synthetic.main.layout_refresh_list.*

class MyLikeActivity : BaseMVPActivity<MyLikePresenter>(), MyLikeCotract.View {
    override fun getPresenter(): MyLikePresenter {
        return MyLikePresenter();
    }

    override fun showSatus(s: StatusError?, text: String?) {
    }

    override fun showError(text: String?) {
    }

    override fun init() {
        // The toolbar becomes the action bar before the title is set and before the menu is
        // inflated on it.
        setSupportActionBar(toolsBar)
        title = "我的关注"
        // Neither callback loads data; each one only stops its own indicator.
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


    // Only home has a branch. The second when is empty, so every event still reaches super.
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
        // Inflates menu_add into the toolbar menu. Its items arrive in onOptionsItemSelected,
        // which has no branch for them.
        menuInflater.inflate(R.menu.menu_add, menu);
        return super.onCreateOptionsMenu(menu)
    }

    override fun getLayout(): Int {
        return R.layout.layout_refresh_list
    }

    var page = 1;
    // Stays null until initAdapter() runs from init().
    var adapter: MultiItemCommonAdapter<DataType<Any>>? = null

    // Builds the section list in display order: type 0 first, then type 1.
    fun initAdapter() {
        var dataList = ArrayList<DataType<Any>>()
        // The first argument is the type that getItemViewType returns, and the second argument is
        // the section title.
        dataList.add(DataType(0, "你可能感兴趣的人"))
        dataList.add(DataType(1, "我关注的好友"))
        var mst = object : MultiItemTypeSupport<DataType<Any>> {
            // The same layout is returned for every type, so any type other than 0 or 1 still
            // inflates, but convert leaves it unfilled.
            override fun getLayoutId(itemType: Int): Int {
                return R.layout.layout_like_list

            }

            override fun getItemViewType(position: Int, t: DataType<Any>): Int {
                return t.type
            }

        }
        adapter = object : MultiItemCommonAdapter<DataType<Any>>(this, dataList, mst) {
            override fun convert(holder: ViewHolder, t: DataType<Any>, position: Int) {
                // This value comes through mst from t.type. For example, the second section
                // returns 1 and takes the second branch.
                when (getItemViewType(position)) {
                    0 -> {
                        holder.setText(R.id.title, t.title);
                        var strList = ArrayList<String>();
                        strList.add("")
                        strList.add("")
                        strList.add("")
                        strList.add("")

                        // The nested RecyclerView inside the section row. Each bind gives it a new
                        // layout manager and a new adapter, replacing the ones a recycled row held
                        // before.
                        val list = holder.getView<RecyclerView>(R.id.list)
                        var nestedAdapter = object : BaseCommonAdapter<String>(mContext, R.layout.layout_my_fans_item, strList) {
                            override fun convert(holder: ViewHolder?, t: String?, position: Int) {

                            }
                        }
                        list.layoutManager = LinearLayoutManager(mContext)
                        list.adapter = nestedAdapter;
                    }
                    1 -> {
                        holder.setText(R.id.title, t.title);
                        var strList = ArrayList<String>();
                        strList.add("")
                        strList.add("")
                        strList.add("")
                        strList.add("")
                        strList.add("")
                        strList.add("")
                        strList.add("")
                        strList.add("")
                        strList.add("")
                        strList.add("")

                        val list = holder.getView<RecyclerView>(R.id.list)
                        var nestedAdapter = object : BaseCommonAdapter<String>(mContext, R.layout.layout_my_fans_item, strList) {
                            // Every one of the ten nested rows sets its attention view to the same
                            // fixed text.
                            override fun convert(holder: ViewHolder, t: String, position: Int) {
                                holder.setText(R.id.attention, "已关注")
                            }
                        }
                        list.layoutManager = LinearLayoutManager(mContext)
                        list.adapter = nestedAdapter;
                    }
                }
            }
        }
        // Here list is the activity's top-level RecyclerView, not the local val of the same name
        // inside convert.
        list.layoutManager = LinearLayoutManager(this);
        list.adapter = adapter;
    }
}
