/*
 * Runs a search screen that shows search history while the query field is empty and paged results
 * once it has text. Each request sends the trimmed query, the current page and screenData, the
 * filter rows taken from the last submitted popup menus. App.getInstence().userType decides which
 * presenter calls, menus, row layouts and history codes are used. Results come back through
 * showData, which appends the page and advances page; talent results are first converted to
 * JobSearchData. init creates both adapters before the first history request, because the replies
 * are written into them through safe calls that would drop data arriving earlier.
 */
package com.drarifen.xggplatform.ui.mvp.home.user.search

import android.os.Build
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.amap.api.location.AMapLocation
import com.google.gson.Gson
import com.appyvet.materialrangebar.RangeBar
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.BaseInfoConfig
import com.drarifen.xggplatform.base.OnLocationCall
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.bean.HistorySreachData
import com.drarifen.xggplatform.bean.JobSearchData
import com.drarifen.xggplatform.bean.TalentsListData
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.config.STARTUS
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemTypeSupport
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.ui.mvp.home.user.jobs.JobsActivity
import com.drarifen.xggplatform.ui.mvp.home.user.resume.ResumeActivity
import com.drarifen.xggplatform.ui.popwindows.BasePopWindow
import com.drarifen.xggplatform.ui.weiget.MooncaseLabelLayout
import com.drarifen.xggplatform.utils.DateTimeTools
import com.drarifen.xggplatform.utils.DeviceUtil
import com.zaaach.citypicker.CityPicker
import com.zaaach.citypicker.adapter.OnPickListener
import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.model.HotCity
import com.zaaach.citypicker.model.LocatedCity
import io.rong.imkit.RongIM

class HomeUserSearchActivity : BaseMVPActivity<HomeSearchPresenter>(), HomeUserSearchContract.View, View.OnClickListener, TextWatcher, BasePopWindow.ViewInterface {

    /**
     * Rows of the filter popup that is currently open. getChildView builds a new adapter and new
     * rows each time it runs.
     */
    var adapterMenu:MultiItemCommonAdapter<DataType<Any>>? =null;
    /**
     * Result rows. The adapter is cleared before every page-1 request, and showData appends to it.
     */
    var adatper:MultiItemCommonAdapter<JobSearchData>? = null
    /**
     * Holds the single row titled "最近搜索" that initAdapterHistoy creates. showHistorySreachListData
     * replaces that row at index 0 when data arrives.
     */
    var adatperHistoy:BaseCommonAdapter<DataType<Any>>? = null
    /**
     * The popup created last. showPopMenu replaces it only while it is not showing.
     */
    var popMenu: BasePopWindow? = null

    /**
     * Chooses which rows getChildView builds. showPopMenu sets it before the popup is created.
     */
    var type:POPMENU_TYPE = POPMENU_TYPE.AREA
    /**
     * Filter rows last applied from each menu. The list is empty until the first submit and is sent
     * with every search.
     */
    var screenData:ArrayList<DataType<Any>> = ArrayList()
    /**
     * Next page to request. It starts at 1, is reset to 1 before each new search or filter submit,
     * and is raised by one after each page arrives in showData, so loadMore asks for the following
     * page.
     */
    var page = 1
    /**
     * Fills the popup view passed in with the rows for the current type and wires its close and
     * submit buttons. Row type 0 is a grid of checkable options and type 2 is the pay range bar. A
     * single-choice row keeps the chosen option index as text in tag. The benefits row keeps one
     * "0"/"1" flag per option in indexs. The pay row keeps a text range such as "1k-100k" in tag.
     */
    override fun getChildView(view: View, layoutResId: Int) {
        view.findViewById<ImageView>(R.id.exit).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View) {
                // Closing without submitting discards the choices, because only the submit handler
                // copies rows into screenData.
                popMenu!!.dismiss()
            }
        })

        val listAll = view.findViewById<RecyclerView>(R.id.list)
        // Rows are new objects each time, so a reopened menu starts from its defaults and does not
        // show the selection already held in screenData.
        val list = ArrayList<DataType<Any>>()
        val sort = arrayOf("最新活跃","最新发布","离我最近")
        val areas=resources.getStringArray(R.array.sreach_area)
        val pays = arrayOf("不限","1000以下","1000-2000元","2000-3000元","3000-5000元","5000-8000元","8000-12000元","12000-20000元")
        val works = arrayOf("不限","无经验","1年以内","1-3年","3-5年","5-10年","10年及以上")
        val edus = arrayOf("不限","初中及以下","高中","中专","大专","本科","硕士以及以上")
        val scales = arrayOf("不限","0-19人","20-99人","100-499人","500-999人","10000人以上")
        val benefits = arrayOf("不限","公积金","五险","包吃","包住","加班补助","交通补助","话费补助","节日福利","餐补","房补","补充保险","美女多","带薪年假","年终奖","年终分红","年底双薪","绩效奖金","就近分配","年度旅游","周末双休","弹性工作","技能培训","定期体检","免费班车","地铁沿线","氛围好","领导好","环境好","按时发薪","职业培训","定期团建","股票期权","上市公司")
        // Holds one flag per benefit, matched by position with benefits. "1" means checked. The
        // entry at index 0, for "不限", is never changed by the listener below.
        val selectBools:MutableList<String> = arrayOf("0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0").toMutableList()
        val ages = arrayOf("不限","18-20","21-25","26-30","31-40","41-50","51以上")
        val listFull = arrayOf("不限 ","全职","兼职")
        val listGansder = arrayOf("不限 ","限女性","限男性")
        // Each branch fills the menu for one filter button. The company menus and the user menus
        // share the work, education and age option arrays.
        when (type) {
            POPMENU_TYPE.AREA ->list.add(DataType<Any>(0,"期望区域","",areas,"0"))
            POPMENU_TYPE.USER_WF ->{
                list.add(DataType<Any>(2,"薪资范围","",pays,"1k-100k"))
                list.add(DataType<Any>(0,"企业福利","",benefits,"0",selectBools))
            }
            POPMENU_TYPE.COMPANY_MORE ->{
                list.add(DataType<Any>(0,"工作经验","",works,"0"))
                list.add(DataType<Any>(0,"性别要求","",listGansder,"0"))
                list.add(DataType<Any>(0,"年龄要求","",ages,"0"))
                list.add(DataType<Any>(0,"学历要求","",edus,"0"))
            }
            POPMENU_TYPE.USER_MORE ->{
                list.add(DataType<Any>(0,"工作经验","",works,"0"))
                list.add(DataType<Any>(0,"学历要求","",edus,"0"))
                list.add(DataType<Any>(0,"企业规模","",scales,"0"))
                list.add(DataType<Any>(0,"年龄要求","",ages,"0"))
            }
            POPMENU_TYPE.COMPANY_SORT->list.add(DataType<Any>(0,"排序方式","",sort,"0"))
        }
        // Picks each row's layout from its type. Any type other than 0 gets the range bar layout.
        var mts = object :MultiItemTypeSupport<DataType<Any>>{
            override fun getItemViewType(position: Int, t: DataType<Any>): Int {
                return t.type
            }

            override fun getLayoutId(itemType: Int): Int {
                if(itemType ==0){
                    return R.layout.layout_user_home_screen_list
                }
                return R.layout.layout_user_home_range_bar
            }

        }

        adapterMenu = object :MultiItemCommonAdapter<DataType<Any>>(this,list,mts){
            override fun convert(holder: ViewHolder, t: DataType<Any>, position: Int) {
                // The cast holds only while every row carries a string array as its payload,
                // including the range row.
                val items:Array<String> = t.t as Array<String>
                holder.setText(R.id.title,t.title)
                if(t.type == 0){
                    val listScreen = holder.getView<RecyclerView>(R.id.list)
                    val adaterInsd = object : BaseCommonAdapter<String>(mContext, R.layout.layout_text_item, items.toMutableList()) {
                        override fun convert(holder: ViewHolder, s: String, pos: Int) {
                            val view = holder.getView<CheckBox>(R.id.name)
                            view.setText(s)
                            // Every grid except the benefits grid is single-choice. The benefits
                            // grid is multi-choice and stores its state in indexs instead of tag.
                            if(t.title != "企业福利") {
                                // tag holds the chosen option's index as text. For example, tag
                                // "2" checks the third option and unchecks the rest.
                                if (t.tag == pos.toString()) {
                                    view.setChecked(true)
                                } else {
                                    view.setChecked(false)
                                }
                                // A click writes the option index into the outer row's tag and
                                // rebinds that row. The grid is then redrawn with only the new
                                // option checked. position is the row index in the menu; pos is
                                // the option index inside the grid.
                                view.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        val rows = adapterMenu?.getData()
                                        val row = rows?.get(position)
                                        row?.tag = pos.toString()
                                        adapterMenu?.notifyItemChanged(position, row)
                                    }
                                })
                            }else if (t.indexs != null) {
                                // A recycled cell still holds the listener of the benefit it showed
                                // before; it is dropped so setChecked writes into no other index.
                                view.setOnCheckedChangeListener(null)
                                // Restores each checkbox from its flag, so a recycled cell shows
                                // the state of the benefit it now holds.
                                if (t.indexs!![pos] == "0") {
                                    view.setChecked(false)
                                } else {
                                    view.setChecked(true)
                                }
                                view.setOnCheckedChangeListener(object:CompoundButton.OnCheckedChangeListener{
                                    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                                        // Checking "不限" at position 0 stores nothing, so the other
                                        // flags stay as they were.
                                        if(pos != 0) {
                                            if (isChecked) {
                                                t.indexs?.set(pos, "1")
                                            } else {
                                                t.indexs?.set(pos, "0")
                                            }
                                        }
                                    }
                                })
                            }
                        }
                    }
                    // Options are laid out four to a line.
                    listScreen.setLayoutManager(GridLayoutManager(mContext,4))
                    listScreen.setAdapter(adaterInsd)
                }else if(t.type == 2){
                    val rangeBar = holder.getView<RangeBar>(R.id.rangebar)
                    // Pin labels are the tick index plus one, followed by "k". Tick 0 shows "1k"
                    // and tick 99 shows "100k".
                    rangeBar.setPinTextListener(object: RangeBar.OnRangeBarTextListener {
                        override fun getPinValue(rangeBar: RangeBar?, tickIndex: Int): String {
                            val arrays:Array<Int> = Array<Int>(100){0}
                            var index = 0
                            // In each pass, index++ yields the old index for the slot, and the
                            // right side then reads the new value. This fills arrays[i] with i +
                            // 1, for example arrays[0] = 1 and arrays[99] = 100. The lookups below
                            // therefore expect tick indexes from 0 to 99.
                            for (item in arrays){
                                arrays[index++] = (index)
                            }
                            return arrays[tickIndex].toString() + "k"
                        }
                    })
                    rangeBar.setOnRangeBarChangeListener(object:RangeBar.OnRangeBarChangeListener{
                        override fun onRangeChangeListener(rangeBar: RangeBar?, leftPinIndex: Int, rightPinIndex: Int, leftPinValue: String?, rightPinValue: String?) {
                            val arrays:Array<Int> = Array<Int>(100){0}
                            var index = 0
                            for (item in arrays){
                                arrays[index++] = (index)
                            }
                            // Stores the range in the same form as the default. Left tick 4 and
                            // right tick 19 give "5k-20k".
                            t.tag = arrays[leftPinIndex].toString()+"k"+"-"+arrays[rightPinIndex].toString()+"k"

                        }
                    })
                }
            }

        }
        listAll.setLayoutManager(LinearLayoutManager(this))
        listAll.setAdapter(adapterMenu)
        // Applies the open menu: its rows go into screenData, the result list restarts from page 1
        // with the new filters, and the popup closes.
        view.findViewById<TextView>(R.id.subimt).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                if(screenData != null){
                    val list = adapterMenu?.getData()
                    if(list != null) {
                        // The same DataType objects are added, so the tags and indexs chosen in
                        // the menu are what the presenter receives. Rows of the other menus stay.
                        screenData.removeAll { old -> list.any { it.title == old.title } }
                        for (item in list) {
                            screenData.add(item)
                        }
                    }
                }
                // The list is cleared and page is reset first, so the filtered results replace the
                // old ones instead of being appended to them.
                adatper?.clear()
                page = 1
                getGetData()
                popMenu!!.dismiss()
            }
        })
    }

    /**
     * Replaces the history row with one that carries the fetched items. The "最近搜索" branch of the
     * history adapter draws them as labels.
     */
    override fun showHistorySreachListData(type: Int, data: List<HistorySreachData>) {
        adatperHistoy?.set(0,DataType<Any>(0,"最近搜索",data))
        adatperHistoy?.notifyDataSetChanged()
    }

    /**
     * After the whole history is deleted, it is loaded again from the presenter instead of being
     * cleared locally.
     */
    override fun showHistorySreachDelAll() {
       getHistoryData()
    }

    /**
     * Likewise reloads the history after a single entry is deleted.
     */
    override fun showHistorySreachDel(){
        getHistoryData()
    }


    /**
     * Appends a page of results and stops both the refresh and the load-more indicators. page
     * advances after every delivery, even when data is empty.
     */
    override fun showData(data: List<JobSearchData>) {
        adatper?.add(data)
        adatper?.notifyDataSetChanged()
        findViewById<PullToRefreshLayout>(R.id.refresh).finishRefresh()
        findViewById<PullToRefreshLayout>(R.id.refresh).finishLoadMore()
        page++
    }

    /**
     * Company users search talents and all other users search jobs. Both calls send the trimmed
     * text in the search field, the current page and every filter row in screenData.
     */
    fun getGetData(){
        val title = findViewById<EditText>(R.id.search).text.toString().trim()
        if(App.getInstence().userType == STARTUS.TOCOMPANY){
            mPresenter.getTalentsSearch(page,title,screenData)
        }else{
            mPresenter.getData(page,title,screenData)
        }

    }

    /**
     * The history type code is 2 for company users and 1 otherwise. The delete-all action in the
     * history row uses the same codes.
     */
    fun getHistoryData() {
        if(App.getInstence().userType == STARTUS.TOCOMPANY){
            mPresenter.getHistorySreachListData(2)
        }else{
            mPresenter.getHistorySreachListData(1)
        }

    }

    /**
     * An empty field shows the history list. Any other text shows the results and starts a new
     * search from page 1, so every edit sends a request.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val text =  findViewById<EditText>(R.id.search)
        if(text.text.length == 0){
            findViewById<RecyclerView>(R.id.listHistory).visibility = View.VISIBLE;
            findViewById<LinearLayout>(R.id.layoutSearchContent).visibility = View.GONE;

        }else{
            findViewById<RecyclerView>(R.id.listHistory).visibility = View.GONE;
            findViewById<LinearLayout>(R.id.layoutSearchContent).visibility = View.VISIBLE;
            adatper?.clear()
            page = 1
            getGetData()
        }
    }

    /**
     * Only the close button is handled here. The city click that init points at this listener is
     * later replaced in setEventLisenter by one that opens showCity.
     */
    override fun onClick(p0: View?) {
        when(p0?.getId()){
            R.id.close -> finish()
        }
    }

    override fun getLayout(): Int {
        return R.layout.layout_home_user_search
    }

    override fun getPresenter(): HomeSearchPresenter {
        return HomeSearchPresenter()
    }

    /**
     * Listeners come first, then both adapters, and only then the history request, so the history
     * reply finds its adapter. The filter button labels and handlers are set last.
     */
    override fun init() {
        findViewById<TextView>(R.id.close).setOnClickListener(this)
        findViewById<TextView>(R.id.city).setOnClickListener(this)
        findViewById<EditText>(R.id.search).addTextChangedListener(this)
        initAdapterHistoy()
        initAdapter()
        getHistoryData()
        initMenu()
        setEventLisenter()
    }

    /**
     * Pull-to-refresh restarts at page 1. Load-more reuses page, which showData has already moved
     * past the last page received.
     */
    fun setEventLisenter(){
        findViewById<PullToRefreshLayout>(R.id.refresh).setRefreshListener(object:BaseRefreshListener{
            override fun loadMore() {
                    getGetData()
            }

            override fun refresh() {
                adatper?.clear()
                page=1
                getGetData()
            }
        })
        findViewById<TextView>(R.id.city).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showCity()
            }
        })

        // expect always opens the area menu. welfare and more open company or user menus depending
        // on userType, matching the labels set in initMenu.
        findViewById<TextView>(R.id.expect).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View) {
                showPopMenu(POPMENU_TYPE.AREA)
            }

        })

        findViewById<TextView>(R.id.welfare).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View) {
                if(App.getInstence().userType == STARTUS.TOCOMPANY){
                    showPopMenu(POPMENU_TYPE.COMPANY_MORE)
                }else{
                    showPopMenu(POPMENU_TYPE.USER_WF)
                }
            }

        })

        findViewById<TextView>(R.id.more).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View) {
                if(App.getInstence().userType == STARTUS.TOCOMPANY){
                    showPopMenu(POPMENU_TYPE.COMPANY_SORT)
                }else{
                    showPopMenu(POPMENU_TYPE.USER_MORE)
                }
            }

        })
    }

    /**
     * The three button labels depend on userType, in the same pairing that setEventLisenter uses
     * to open the menus.
     */
    fun initMenu(){
        if(App.getInstence().userType == STARTUS.TOCOMPANY){
            findViewById<TextView>(R.id.expect).setText("期望区域")
            findViewById<TextView>(R.id.welfare).setText("更多要求")
            findViewById<TextView>(R.id.more).setText("排序方式")
        }else{
            findViewById<TextView>(R.id.expect).setText("期望区域")
            findViewById<TextView>(R.id.welfare).setText("薪资福利")
            findViewById<TextView>(R.id.more).setText("更多要求")
        }
    }

    /**
     * Binds history rows by title. "热门职位" and "热门公司" show a hot icon and hide the delete button.
     * "最近搜索" shows the delete button and one label per stored search. The list starts with a
     * single "最近搜索" row that has no items.
     */
    fun initAdapterHistoy(){
        val list = ArrayList<DataType<Any>>()
        list.add(DataType<Any>(0,"最近搜索"))
        adatperHistoy = object : BaseCommonAdapter<DataType<Any>>(this,R.layout.layout_view_search_histoy,list){
            override fun convert(holder: ViewHolder, t: DataType<Any>, position: Int) {
                holder.setText(R.id.title,t.title)
                val view = holder.getView<TextView>(R.id.title)
                when(t.title){
                    "热门职位"->{
                        val img = holder.getView<ImageView>(R.id.del)
                        img?.visibility = View.GONE
                        // The relative compound-drawable setter exists from API 17, JELLY_BEAN_MR1
                        // onward, so on older devices the icon is left unchanged.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                            view?.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,mContext.resources.getDrawable(R.drawable.ic_hot),null)
                        }
                    }
                    "热门公司"->{
                        val img = holder.getView<ImageView>(R.id.del)
                        img?.visibility = View.GONE
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                            view?.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,mContext.resources.getDrawable(R.drawable.ic_hot),null)
                        }
                    }
                    "最近搜索"->{
                        val img = holder.getView<ImageView>(R.id.del)
                        img?.visibility = View.VISIBLE
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                            view?.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,null)
                        }
                        val labelLayout = holder.getView<MooncaseLabelLayout>(R.id.labelView)
                        holder.setOnClickListener(R.id.del,object:View.OnClickListener{
                            override fun onClick(v: View?) {
                                // Asks for confirmation in a Snackbar before deleting. Deleting
                                // the whole history uses the same type code as getHistoryData.
                                Snackbar.make(findViewById(R.id.layout),"是否删除所有的搜索历史?", Snackbar.LENGTH_LONG).setAction("确定", object : View.OnClickListener {
                                    override fun onClick(view: View) {
                                        if(App.getInstence().userType == STARTUS.TOCOMPANY){
                                            mPresenter.delHistorySreachAll(2)
                                        }else{
                                            mPresenter.delHistorySreachAll(1)
                                        }

                                    }
                                }).show()
                            }
                        })
                        // Labels are rebuilt from scratch on each bind, so a rebind does not stack
                        // old labels. The initial row has no items, so nothing is drawn.
                        if(t.t != null) {
                            labelLayout.removeAllViews()
                            val datas = t.t as List<HistorySreachData>
                            for (item in datas) {
                                val view = View.inflate(mContext, R.layout.layout_home_label, null)
                                val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                view.layoutParams = layoutParams
                                val textView = view.findViewById<TextView>(R.id.text)
                                textView.setText(item.name)
                                textView.setOnClickListener(object:View.OnClickListener{
                                    override fun onClick(v: View?) {
                                        findViewById<RecyclerView>(R.id.listHistory).visibility = View.GONE;
                                        findViewById<LinearLayout>(R.id.layoutSearchContent).visibility = View.VISIBLE;
                                        // Setting the text fires onTextChanged, which starts a
                                        // page-1 search for this history entry.
                                        findViewById<EditText>(R.id.search).setText(item.name)
                                    }
                                })
                                // A long press asks to delete only this entry by its id. Returning
                                // true keeps the press from also counting as a click.
                                textView.setOnLongClickListener(object:View.OnLongClickListener{
                                    override fun onLongClick(v: View?): Boolean {
                                        Snackbar.make(findViewById(R.id.layout),"是否删除当前这条搜索历史?", Snackbar.LENGTH_LONG).setAction("确定", object : View.OnClickListener {
                                            override fun onClick(view: View) {
                                                mPresenter.delHistory(item.id)
                                            }
                                        }).show()
                                        return true
                                    }
                                })
                                labelLayout.addView(view)
                            }

                        }
                    }
                }
            }
        }

        findViewById<RecyclerView>(R.id.listHistory).setLayoutManager(LinearLayoutManager(this))
        findViewById<RecyclerView>(R.id.listHistory).setAdapter(adatperHistoy)
    }

    /**
     * Company users get one of two talent layouts, chosen by the row's sex value: 0 gives
     * layout_user_word_item and any other value gives layout_user_man_word_item. All other users
     * always get the job layout layout_cp_word_item.
     */
    fun initAdapter(){
        var list = ArrayList<JobSearchData>()
        var muls = object : MultiItemTypeSupport<JobSearchData>{
            override fun getLayoutId(itemType: Int): Int {
                if(App.getInstence().userType == STARTUS.TOCOMPANY){
                    if(itemType ==0){
                        return R.layout.layout_user_word_item
                    }
                    return R.layout.layout_user_man_word_item
                }
                return R.layout.layout_cp_word_item
            }

            override fun getItemViewType(position: Int, t: JobSearchData): Int {
                return t.sex
            }

        }
        adatper = object : MultiItemCommonAdapter<JobSearchData>(this,list,muls){
            override fun convert(holder: ViewHolder, t: JobSearchData, position: Int) {
                // Each user type has its own binding block. When userType is neither TOUSER nor
                // TOCOMPANY, nothing is bound.
                if(App.getInstence().userType == STARTUS.TOUSER) {
                    holder.setText(R.id.title, t.job_name)
                    holder.setText(R.id.username, t.username)
                    holder.setText(R.id.bname, t.company_title)
                    holder.setAvatarUrl(R.id.avatar, t.avatar)
                    holder.setText(R.id.year, BaseInfoConfig.getAgeName(t.age))
                    holder.setText(R.id.sex, BaseInfoConfig.getSexName(t.sex))
                    holder.setText(R.id.height, BaseInfoConfig.getHeightName(t.height))
                    if (!TextUtils.isEmpty(t.job_address?.toString())) {
                        // Longer addresses show their first 7 characters followed by an ellipsis,
                        // so "ABCDEFGHIJ" becomes "ABCDEFG...". Seven characters or fewer are shown
                        // whole.
                        if (t.job_address!!.toString().length > 7) {
                            val address = t.job_address?.substring(0, 7)
                            holder.setText(R.id.location, address + "...")
                        } else {
                            holder.setText(R.id.location, t.job_address?.toString())
                        }
                    }
                    // Pay is shown only when both ends are present. Each end must parse as an
                    // integer.
                    if (!TextUtils.isEmpty(t.salary_begin) && !TextUtils.isEmpty(t.salary_end)) {
                        val begin = BaseInfoConfig.getMoney(t.salary_begin.toInt())
                        val end = BaseInfoConfig.getMoney(t.salary_end.toInt())
                        holder.setText(R.id.pay, begin + "-" + end)
                    }
                    holder.setText(R.id.cname, t.company_name)
                    val linearLayout = holder.getView<LinearLayout>(R.id.linearLayout2)
                    // Welfare labels are cleared first, because the row view may be reused for
                    // another job.
                    linearLayout.removeAllViews()
                    if (t.welfare != null && t.welfare?.size != 0) {
                        linearLayout.visibility = View.VISIBLE
                        t.welfare!!.forEach {
                            val view = View.inflate(mContext, R.layout.layout_home_label, null)
                            val text = view.findViewById<TextView>(R.id.text)
                            text.setText(BaseInfoConfig.getWelfare(it))
                            linearLayout.addView(view)
                        }
                    } else {
                        linearLayout.visibility = View.GONE
                    }
                    holder.setOnClickListener(R.id.itemLayout,object:View.OnClickListener{
                        override fun onClick(v: View?) {
                            val bundle = Bundle()
                            // JobsActivity receives the id as a String under Config.KEY, while
                            // ResumeActivity below receives it as an Int.
                            bundle.putString(Config.KEY,t.id.toString())
                            Log.w("TT","id = " + t.id.toString())
                            startToActivity(JobsActivity::class.java,bundle)
                        }
                    })
                    holder.setOnClickListener(R.id.foot,object:View.OnClickListener{
                        override fun onClick(v: View?) {
                            // Opens a private chat with the user identified by rong_uuid.
                            RongIM.getInstance().startPrivateChat(mContext,t.rong_uuid,"")
                        }
                    })
                }
                if(App.getInstence().userType == STARTUS.TOCOMPANY){
                    // Only the layout for view type 0, sex 0, has the bwh field.
                    if(getItemViewType(position) == 0){
                        holder.setText(R.id.bwh,t.bwh?.toString())
                    }
                    holder.setCircularImageUrl(R.id.avatar,t.avatar)
                    holder.setText(R.id.name,t.username)
                    holder.setText(R.id.heighTorWigth,t.height.toString() + "CM  " + t.weight + "KG")
                    holder.setText(R.id.shotSize,t.shoe_size.toString().trim())
                    holder.setText(R.id.year,DateTimeTools.getYear(t.birthday))
                    holder.setText(R.id.fullName,BaseInfoConfig.getFulltimeName(t.is_fulltime))
                    if (!TextUtils.isEmpty(t.salary_begin) && !TextUtils.isEmpty(t.salary_end)) {
                        holder.setText(R.id.money,BaseInfoConfig.getMoney(t.salary_begin!!.toInt()) + "-" + BaseInfoConfig.getMoney(t.salary_end.toInt()))
                    } else {
                        holder.setText(R.id.money,"")
                    }
                    val flowlayout = holder.getView<MooncaseLabelLayout>(R.id.labelView)
                    flowlayout.removeAllViews()
                    if(t.label != null){
                        // Label backgrounds cycle through three drawables by position. Labels 0,
                        // 1, 2 and 3 get bg_3, bg_2, bg_1 and bg_3.
                        val color = arrayOf(R.drawable.ic_user_comment_bg_3,R.drawable.ic_user_comment_bg_2,R.drawable.ic_user_comment_bg_1)
                        var index = 0
                        t.label!!.forEach {
                            val view = View.inflate(mContext,R.layout.layout_user_label,null)
                            val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.bottomMargin = DeviceUtil.dp2px(8f)
                            layoutParams.rightMargin = DeviceUtil.dp2px(8f)
                            val textView = view.findViewById<TextView>(R.id.name)
                            textView.layoutParams = layoutParams
                            textView.setText(it)
                            textView.setBackgroundResource(color[index%3])
                            flowlayout.addView(textView)
                            index++
                        }
                    }
                    holder.setOnClickListener(R.id.itemLayout,object:View.OnClickListener{
                        override fun onClick(v: View?) {
                            val bundle = Bundle();
                            bundle.putInt(Config.KEY,t.id)
                            startToActivity(ResumeActivity::class.java,bundle)
                        }
                    })
                }
            }
        }
        findViewById<RecyclerView>(R.id.list).setLayoutManager(LinearLayoutManager(this))
        findViewById<RecyclerView>(R.id.list).setAdapter(adatper)
    }

    /**
     * Opens a city picker with five hot cities and no located city. A pick writes the city's name
     * into the city button. A locate request runs reLocation and passes the found city back to the
     * picker. Location errors and cancelling leave everything unchanged.
     */
    fun showCity(){
        var hotCities = ArrayList<HotCity>()
        hotCities.add(HotCity("北京", "北京", "101010100"));
        hotCities.add(HotCity("上海", "上海", "101020100"));
        hotCities.add(HotCity("广州", "广东", "101280101"));
        hotCities.add(HotCity("深圳", "广东", "101280601"));
        hotCities.add(HotCity("杭州", "浙江", "101210101"));
        CityPicker.from(this)
                .enableAnimation(true)	//启用动画效果
                .setLocatedCity(null)
                .setHotCities(hotCities)	//指定热门城市
                .setOnPickListener(object : OnPickListener {
                    override fun onPick(position: Int, data: City?) {
                        findViewById<TextView>(R.id.city).setText(data?.getName())
                    }

                    override fun onLocate() {
                        reLocation(object : OnLocationCall {
                            override fun onCall(amapLocation: AMapLocation) {
                                //定位成功后回调城市列表
                                val location = LocatedCity(amapLocation.city, amapLocation.province, amapLocation.cityCode);
                                CityPicker.from(this@HomeUserSearchActivity)
                                        .locateComplete(location, 132);
                            }

                            override fun onError(code: Int, error: String) {
                            }

                        })
                    }

                    override fun onCancel() {
                    }
                })
                .show();

    }


    /**
     * Ignores the request while a popup is already showing. Otherwise it records the menu type for
     * getChildView and builds a new popup 340dp high, anchored below the more button. The
     * showAsDropDown overload with a gravity argument needs API 19, KITKAT.
     */
    fun showPopMenu(type:POPMENU_TYPE){

        if(popMenu != null) {
            if (popMenu!!.isShowing()) {
                return
            }
        }
        this.type = type
        val builder = BasePopWindow.Builder(this);
        builder.setView(R.layout.layout_user_home_screen);
        builder.setWidthandHeight(ViewGroup.LayoutParams.MATCH_PARENT,DeviceUtil.dp2px(340f));
        builder.setViewOnclickListener(this);
        //设置外部是否可点击
        builder.setOutsideTouchable(true);
        popMenu = builder.create()
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            popMenu?.showAsDropDown(findViewById<TextView>(R.id.more), 0, 0,Gravity.BOTTOM);
        }else{
            popMenu?.showAsDropDown(findViewById<TextView>(R.id.more), 0, 0);
        }
    }

    /**
     * Both indicators stop whatever the status. A message is shown only when the status is not
     * STATUS_SUEESS.
     */
    override fun showSatus(s: StatusError?, msg: String?) {
        findViewById<PullToRefreshLayout>(R.id.refresh).finishRefresh()
        findViewById<PullToRefreshLayout>(R.id.refresh).finishLoadMore()

        if(s!= StatusError.STATUS_SUEESS){
            showError(msg!!)
        }
    }

    /**
     * Shows the message briefly in a Snackbar on the root layout.
     */
    override fun showError(msg: String?) {
        Snackbar.make(findViewById<View>(R.id.layout),msg!!, Snackbar.LENGTH_SHORT).show()
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    // Talent rows carry the field names of JobSearchData, the row type of this list.
    override fun showTalentsData(data: List<TalentsListData>) {
        // Each talent is serialised to JSON and parsed back, so a new JobSearchData is built from
        // the fields whose names match. The list then takes the same path as job results,
        // including advancing page.
        showData(data.map { Gson().fromJson(Gson().toJson(it), JobSearchData::class.java) })
    }

    /**
     * The COMPANY_ menus are opened only for company users, the USER_ menus only for other users,
     * and AREA for both.
     */
    enum class   POPMENU_TYPE{
        COMPANY_SORT,
        COMPANY_MORE,
        USER_WF,
        USER_MORE,
        AREA
    }
}
