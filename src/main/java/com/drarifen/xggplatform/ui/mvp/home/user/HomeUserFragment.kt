/*
 * Drives the job seeker's home screen: a banner, one tab per intended job from the resume, a
 * pull-to-refresh list of job posts loaded page by page, a filter popup and a bar of active-filter
 * chips. init asks the presenter for banner and user info and builds both adapters before
 * setEventListener starts the first load. The presenter answers through the View callbacks such as
 * showBanner, showResume, showData and showSatus. Every load goes through getData, which sends the
 * shared page counter, the selected tab's jobName and the chip bar's filter list, and showData
 * appends each reply and advances page. Filter submit, chip taps and both reset buttons clear the
 * list and set page back to 1 before reloading, while tab switches and the first load start
 * autoRefresh on the refresh view.
 */
package com.drarifen.xggplatform.ui.mvp.home.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.design.widget.TabLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.amap.api.location.AMapLocation
import com.appyvet.materialrangebar.RangeBar
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.BaseInfoConfig
import com.drarifen.xggplatform.base.OnLocationCall
import com.drarifen.xggplatform.base.mvp.BaseMVPFragment
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.BannerData
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.bean.JobInfoData
import com.drarifen.xggplatform.bean.JobSearchData
import com.drarifen.xggplatform.bean.MyResumeData
import com.drarifen.xggplatform.bean.TalentsListData
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemTypeSupport
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.ui.mvp.MainActivity
import com.drarifen.xggplatform.ui.mvp.home.user.jobs.JobsActivity
import com.drarifen.xggplatform.ui.mvp.home.user.search.HomeUserSearchActivity
import com.drarifen.xggplatform.ui.mvp.myself.communal.joblisting.JobListActivity
import com.drarifen.xggplatform.ui.popwindows.BasePopWindow
import com.drarifen.xggplatform.utils.DeviceUtil
import com.drarifen.xggplatform.utils.GlideImageLoader
import com.youth.banner.Banner
import com.zaaach.citypicker.CityPicker
import com.zaaach.citypicker.adapter.OnPickListener
import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.model.HotCity
import com.zaaach.citypicker.model.LocatedCity
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import kotlinx.android.synthetic.main.layout_home_user.*
import kotlinx.android.synthetic.main.layout_tab_item.view.name
import kotlinx.android.synthetic.main.layout_user_home_screen.view.*

class HomeUserFragment : BaseMVPFragment<HomeUserPresenter>(), HomeUserContract.View, BasePopWindow.ViewInterface {

    // Adapter of the job list; showData appends to it and each reset path clears it, so it holds
    // every page loaded since the last reset.
    var adatper: BaseCommonAdapter<JobSearchData>? = null
    // Intended job names from the resume, each followed by a comma, e.g. jobs 司机 and 厨师 give
    // "司机,厨师,"; it is passed to JobListActivity as the current choice.
    var value: String = ""
    // Job name of the selected tab, sent with every request; empty stands for the "全部职位" tab, so
    // no job name is applied.
    var jobName: String = ""

    // Asks the presenter for the user info again, the same request init makes at start.
    override fun showUserIntention() {
        mPresenter.getUserInfo()
    }

    // Rebuilds the tabs from scratch: a leading "全部职位" tab, then one tab per intended job, while
    // collecting value from the same names. When the resume has no job list nothing changes, so
    // the old tabs and value stay.
    override fun showResume(t: MyResumeData) {
        if (t.resume.jobs != null) {
            value = ""
            tablayout.removeAllTabs()
            tablayout.addTab(tablayout.newTab().setCustomView(tabIcon("全部职位", false)))
            for (s in t.resume.jobs) {
                value += s + ","
                tablayout.addTab(tablayout.newTab().setCustomView(tabIcon(s, false)))

            }

        }

    }

    // Inflates a tab with a plain text label; onTabSelected later reads this label back to set
    // jobName, so the label must carry the exact job name.
    private fun tabIcon(name: String, check: Boolean): View {
        val view = LayoutInflater.from(activity).inflate(R.layout.layout_tab_item, null)
        view.name.text = name
        return view
    }

    override fun showBanner(data: List<BannerData>) {

        initBanner(data)
    }

    // Next page number to request; it is 1 after any reset and advanced once by every showData
    // call, whether or not that page had rows.
    var page: Int = 1
    // Appends a page, stops both the refresh and load-more indicators, then picks the view state.
    // It uses view 2 when the first page leaves the list empty, and view 0 with a "no more data"
    // snackbar when a later page finds the list still empty. Otherwise it uses view 0. Example:
    // after a refresh page is 1, the reply is shown and page becomes 2, so the next load-more asks
    // for page 2.
    override fun showData(data: List<JobSearchData>) {

        adatper?.add(data)
        adatper?.notifyDataSetChanged()
        refresh.finishRefresh()
        refresh.finishLoadMore()
        if (page == 1 && adatper?.data != null && adatper?.data?.size == 0) {
            refresh.showView(2)
        } else if (page > 1 && adatper != null && adatper?.data != null && adatper?.data?.size == 0) {
            refresh.showView(0)
            showError("数据已经全部加载,没有更多了")
        } else {
            refresh.showView(0)
        }
        page++

    }

    override fun getPresenter(): HomeUserPresenter {

        return HomeUserPresenter()
    }

    // The two adapters are built before setEventListener, because its closing autoRefresh leads to
    // getData, which reads the chip bar's list, and to the showData reply, which appends to the
    // job adapter.
    override fun init(v: View?) {
        mPresenter.getBanner()
        mPresenter.getUserInfo()
        initadapter()
        initScreen()
        setEventListener()

    }

    // Reports whether any filter differs from its default. Salary counts when its tag is not
    // "1k-100k", welfare is never counted, and every other row counts when its tag is not "0".
    // Example: only 学历要求 with tag "5" gives true; only welfare flags set gives false; an empty
    // list gives false.
    fun verifyScreen(filters: List<DataType<Any>>): Boolean {

        for (data in filters) {
            when (data.title) {
                "薪资范围" -> {
                    if (data.tag != "1k-100k") {
                        return true
                    }
                }
                "企业福利" -> {

                }
                else -> {
                    if (data.tag != "0") {
                        return true
                    }
                }
            }

        }
        return false

    }

    // Feeds each item's image to the banner, starts it, then reshapes the banner's inner
    // ViewPager. The pager is sized to 90% of the display width and height and centred, with a
    // page transformer, two offscreen pages kept on each side and an 8dp gap between pages. The
    // display size is read through the activity, so the fragment must be attached.
    fun initBanner(data: List<BannerData>) {
        val images = ArrayList<Any>()
        for (item in data) {

            images.add(item.image)

        }

        var viewPager = banner.setImageLoader(GlideImageLoader()).setImages(images).start().viewPager

        val params = viewPager.layoutParams as RelativeLayout.LayoutParams
        params.width = (activity?.windowManager?.defaultDisplay!!.width * 0.9).toInt()

        params.height = (activity?.windowManager?.defaultDisplay!!.height * 0.9).toInt()
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, 1)
        params.addRule(RelativeLayout.CENTER_VERTICAL, 1)
        viewPager.layoutParams = params
        viewPager.setPageTransformer(false, Banner.BannerPageTransformer())
        viewPager.offscreenPageLimit = 2
        viewPager.pageMargin = DeviceUtil.dp2px((8).toFloat())

    }

    // Wires the refresh view, the toolbar buttons and the tab listener, then starts the first
    // load.
    fun setEventListener() {
        refresh.setRefreshListener(object : BaseRefreshListener {
            // Load-more keeps page as showData left it, so it asks for the next page under the
            // same job name and filters.
            override fun loadMore() {

                getData()
            }

            // A refresh drops the loaded rows and restarts from page 1, so old pages never stay
            // under a new query.
            override fun refresh() {
                adatper?.clear()

                page = 1
                getData()

            }
        })

        // Search opens its own screen, the filter button opens the popup and the address label
        // opens the city picker.
        search.setOnClickListener {

            startToActivity(HomeUserSearchActivity::class.java)
        }
        screen.setOnClickListener {

            showPop()
        }
        address.setOnClickListener {

            showAdderssCity()
        }

        // Opens the job picker with request code 1000 and the current value; the chosen jobs come
        // back through onActivityResult under the "求职意向" key.
        edit.setOnClickListener {

            val bundle = Bundle()
            bundle.putString(Config.KEY, "求职意向")
            bundle.putString(Config.VALUE, value)
            Log.e("tt", value)
            startToActivity(JobListActivity::class.java, 1000, bundle)

        }
        tablayout.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {

            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }

            // The "全部职位" tab clears jobName and any other tab uses its label as jobName;
            // autoRefresh then reloads the list under the new job name.
            override fun onTabSelected(p0: TabLayout.Tab) {
                var tv: TextView? = p0.customView?.findViewById(R.id.name)
                if (tv?.text.toString() == "全部职位") {
                    jobName = ""

                } else {

                    jobName = tv?.text.toString()
                }
                refresh.autoRefresh()

            }
        })


        // First load of the list, started only after every listener above is in place.
        refresh.autoRefresh()

    }

    /**
     * 职位列表的筛选
     */
    var adaterScreen: BaseCommonAdapter<DataType<Any>>? = null

    // Builds the horizontal bar of active-filter chips, whose items are the popup's rows after a
    // submit, and its reset button.
    fun initScreen() {


        val ref = ArrayList<DataType<Any>>()
        adaterScreen = object : BaseCommonAdapter<DataType<Any>>(activity, R.layout.layout_screen_item, ref) {

            override fun convert(holder: ViewHolder, data: DataType<Any>, position: Int) {

                // Hidden first because holders are reused; each case below shows the text again
                // only when its filter is set.
                holder.getView<TextView>(R.id.text).visibility = View.GONE
                // Tapping a chip resets only that filter to its default, then clears the list and
                // reloads from page 1 (with no filter left, the bind below does that).
                holder.setOnClickListener(R.id.text, View.OnClickListener {
                    val t: DataType<Any>? = adaterScreen?.get(position)
                    when (t?.title) {
                        "薪资范围" -> {
                            t?.tag = "1k-100k"
                            adaterScreen?.notifyItemChanged(position, t)
                        }
                        "企业福利" -> {
                            val noBenefits = arrayOf("0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0",
                                    "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0",
                                    "0", "0", "0", "0", "0", "0", "0", "0", "0").toMutableList()
                            t?.indexs = noBenefits
                            adaterScreen?.notifyItemChanged(position, t)

                        }
                        else -> {
                            t?.tag = "0"
                            adaterScreen?.notifyItemChanged(position, t)

                        }
                    }


                    // With no filter left, the bind below hides the bar and reloads once.
                    if (verifyScreen(adaterScreen!!.data!!)) {
                        adatper?.clear()
                        page = 1

                        refresh.autoRefresh()
                    }
                })


                adaterScreen?.data?.let {
                    if (!verifyScreen(it)) {
                        screenLayout.visibility = View.GONE
                        adatper?.clear()

                        page = 1
                        refresh.autoRefresh()

                    }
                }

                when (data.title) {

                    "企业福利" -> {
                        // Joins the labels whose flag in indexs is "1", each followed by two
                        // spaces; e.g. flags at 1 and 3 give "公积金  包吃  ". The chip stays hidden
                        // when no flag is set.
                        val str = data.t as Array<String>
                        val size = str.size - 1
                        var t = ""
                        for (i in 0 until size) {

                            if (data.indexs?.get(i) == "1") {
                                t += str[i] + "  "
                            }

                        }
                        Log.e("tt [[ ", t)
                        if (!TextUtils.isEmpty(t)) {
                            holder.setText(R.id.text, t)
                            holder.getView<TextView>(R.id.text).visibility = View.VISIBLE
                        }
                    }
                    "企业规模" -> {
                        // For single-choice rows the tag is the index of the chosen label in t,
                        // e.g. tag "3" here picks scales[3], "100-499人"; tag "0" leaves the chip
                        // hidden.
                        if (data.tag != "0") {

                            val str = data.t as Array<String>

                            holder.setText(R.id.text, str[data.tag.toInt()])
                            holder.getView<TextView>(R.id.text).visibility = View.VISIBLE
                        }

                    }
                    "学历要求" -> {
                        if (data.tag != "0") {

                            val str = data.t as Array<String>

                            holder.setText(R.id.text, str[data.tag.toInt()])
                            holder.getView<TextView>(R.id.text).visibility = View.VISIBLE
                        }


                    }
                    "工作经验" -> {
                        if (data.tag != "0") {

                            val str = data.t as Array<String>

                            holder.setText(R.id.text, str[data.tag.toInt()])
                            holder.getView<TextView>(R.id.text).visibility = View.VISIBLE
                        }

                    }
                    "年龄要求" -> {

                        if (data.tag != "0") {

                            val str = data.t as Array<String>

                            holder.setText(R.id.text, str[data.tag.toInt()])
                            holder.getView<TextView>(R.id.text).visibility = View.VISIBLE
                        }

                    }
                    "排序方式" -> {
                        if (data.tag != "0") {

                            val str = data.t as Array<String>

                            holder.setText(R.id.text, str[data.tag.toInt()])
                            holder.getView<TextView>(R.id.text).visibility = View.VISIBLE
                        }

                    }
                    "是否全职" -> {
                        if (data.tag != "0") {

                            val str = data.t as Array<String>

                            holder.setText(R.id.text, str[data.tag.toInt()])
                            holder.getView<TextView>(R.id.text).visibility = View.VISIBLE
                        }

                    }
                    "薪资范围" -> {
                        // The salary tag is shown as it is, e.g. "3k-20k", unless it still holds
                        // the full default range.
                        if (data.tag != "1k-100k") {
                            holder.setText(R.id.text, data.tag)
                            holder.getView<TextView>(R.id.text).visibility = View.VISIBLE
                        }

                    }
                }


            }


        }

        val manager = LinearLayoutManager(activity)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        screenList.layoutManager = manager
        screenList.adapter = adaterScreen

        // Clears every chip and hides the bar, then reloads the list from page 1 with the emptied
        // filter list.
        reset.setOnClickListener {
            adaterScreen?.clear()

            screenLayout.visibility = View.GONE
            adatper?.clear()

            page = 1
            refresh.autoRefresh()
        }

    }

    // Sends the shared page and jobName. The chip list is added as filters when the chip adapter
    // has a data list; otherwise the overload without filters is called.
    fun getData() {

        var list = adaterScreen?.data
        if (list != null) {

            mPresenter.getData(page, jobName, list)
        } else {

            mPresenter.getData(page, jobName)

        }

    }

    /**
     * 筛选弹框
     */
        var adapterMenu: MultiItemCommonAdapter<DataType<Any>>? = null
    // The open filter popup; showPop keeps one at a time by returning early while it is showing.
    var popupWindow: BasePopWindow? = null
    // Builds a full-width popup from the filter layout and drops it below the toolbar. This
    // fragment is registered as its view interface, which is what getChildView implements to wire
    // up the popup's content.
    fun showPop() {

        if (popupWindow?.isShowing == true) {
            return
        }
        popupWindow = BasePopWindow.Builder(activity!!)
                //设置显示的布局view
                .setView(R.layout.layout_user_home_screen)
                //设置宽高
                .setWidthandHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                //设置动画
                .setAnimationStyle(R.style.AnimUp)
                .setViewOnclickListener(this)
                //设置外部是否可以点击
                .setOutsideTouchable(true)
                //开始构建
                .create()
        //显示在那个控件下面
        popupWindow?.showAsDropDown(toolsBar)


    }

    //获取popwindow实例
    override fun getChildView(view: View, layoutResId: Int) {
        // Closing discards unsubmitted edits, since the rows shown here are either fresh defaults
        // or copies, and only submit hands them to the chip bar.
        view.exit.setOnClickListener {

            popupWindow!!.dismiss()
        }
        val recyclerView = view.findViewById<RecyclerView>(R.id.menu_item)
        val ref = ArrayList<DataType<Any>>()

        // Label lists per filter row; a row's tag or flag index points into its list, and index 0
        // is what tag "0" stands for.
        val sorts = arrayOf("最新活跃", "最新发布", "离我最近")
        val pays = arrayOf("不限", "1000以下", "1000-2000元", "2000-3000元", "3000-5000元", "5000-8000元", "8000-12000元", "12000-20000元")

        val works = arrayOf("不限", "无经验", "1年以内", "1-3年", "3-5年", "5-10年", "10年及以上")
        val edus = arrayOf("不限", "初中及以下", "高中", "中专", "大专", "本科", "硕士以及以上")
        val scales = arrayOf("不限", "0-19人", "20-99人", "100-499人", "500-999人", "1000人以上")
        val benefits = arrayOf("不限", "公积金", "五险", "包吃", "包住", "加班补助", "交通补助", "话费补助", "节日福利", "餐补", "房补", "补充保险", "美女多", "带薪年假", "年终奖", "年终分红", "年底双薪", "绩效奖金", "就近分配", "年度旅游", "周末双休", "弹性工作", "技能培训", "定期体检", "免费班车", "地铁沿线", "氛围好", "领导好", "环境好", "按时发薪", "职业培训", "定期团建", "股票期权", "上市公司")
        // One "0" per welfare label, 34 flags for 34 labels, so indexs lines up with benefits
        // index by index.
        val noBenefits = arrayOf("0", "0", "0", "0", "0", "0", "0", "0", "0", "0",
                "0", "0", "0", "0", "0", "0", "0", "0", "0", "0",
                "0", "0", "0", "0", "0", "0", "0", "0", "0", "0",
                "0", "0", "0", "0")
        val indexs = noBenefits.toMutableList()
        val ages = arrayOf("不限", "18-20", "21-25", "26-30", "31-40", "41-50", "51以上")
        val fullTimes = arrayOf("不限 ", "全职", "兼职")
        val genders = arrayOf("不限 ", "限女性", "限男性")

        // Default rows in a fixed order. Type 0 rows render as a choice grid and type 2 as the
        // salary range bar. The range bar listener relies on salary staying at index 1.
        ref.add(0, DataType(0, "排序方式", "", sorts, "0"))
        ref.add(1, DataType(2, "薪资范围", "", pays, "1k-100k"))

        ref.add(2, DataType(0, "工作经验", "", works, "0"))
        ref.add(3, DataType(0, "学历要求", "", edus, "0"))
        ref.add(4, DataType(0, "企业规模", "", scales, "0"))
        // Welfare uses indexs (one "0"/"1" flag per label in benefits) instead of tag, so several
        // benefits can be chosen at once.
        ref.add(5, DataType(0, "企业福利", "", benefits, "0", indexs))
        ref.add(6, DataType(0, "年龄要求", "", ages, "0"))
        // Once a filter has been submitted, the popup reopens with copies of the filter bar's
        // items, so edits made here change no active filter before submit.
        if ((adaterScreen?.data?.size ?: 0) > 0) {

            ref.clear()
            for (t in adaterScreen?.data!!) {

                ref.add(DataType(t.type, t.title, t.content, t.t, t.tag, t.indexs?.toMutableList()))
            }
        }


        // Maps a row's type to its layout: 0 gives the choice grid and any other type the range
        // bar.
        var mts = object : MultiItemTypeSupport<DataType<Any>> {
            override fun getItemViewType(position: Int, t: DataType<Any>): Int {
                return t.type
            }

            override fun getLayoutId(itemType: Int): Int {

                if (itemType == 0) {

                    return R.layout.layout_user_home_screen_list
                } else {
                    return R.layout.layout_user_home_range_bar
                }

            }

        }
        adapterMenu = object : MultiItemCommonAdapter<DataType<Any>>(activity, ref, mts) {


            // Each bind rebuilds the row's inner grid adapter, so notifyItemChanged on a row is
            // what redraws its checkboxes after an edit.
            override fun convert(holder: ViewHolder, t: DataType<Any>, position: Int) {
                val data = t?.t as Array<String>


                holder.setText(R.id.title, t?.title)
                when (t.type) {

                    0 -> {

                        val grid = holder.getView<RecyclerView>(R.id.menu_item)
                        val base = object : BaseCommonAdapter<String>(mContext, R.layout.layout_text_item, data.toMutableList()) {
                            override fun convert(holder: ViewHolder, data: String, pos: Int) {
                                val check = holder.getView<CheckBox>(R.id.name)
                                check.text = data;
                                // Single-choice rows check a box only when the row's tag equals
                                // its index, and tapping a box stores that index. For example,
                                // tapping "本科" in 学历要求 sets tag "5", and the row rebind then
                                // unchecks the others. A click listener is used, so setting
                                // isChecked during the bind triggers nothing.
                                if (t.title != "企业福利") {
                                    if (t.tag == pos.toString()) {
                                        check.isChecked = true
                                    } else {
                                        check.isChecked = false
                                    }
                                    check.isChecked = t.tag == pos.toString()
                                    check.setOnClickListener({

                                        val row = adapterMenu?.data?.get(position)
                                        row?.tag = pos.toString()
                                        adapterMenu?.notifyItemChanged(position, row)


                                    })
                                } else {

                                    if (t.indexs != null) {
                                        // A recycled cell still holds the listener of the benefit it
                                        // showed before; it is dropped so the flags below stay put.
                                        check.setOnCheckedChangeListener(null)
                                        if (t.indexs!![pos] == "0") {
                                            check.isChecked = false
                                        } else {
                                            check.isChecked = true

                                        }
                                        // Multi-choice welfare. Ticking a benefit sets its flag
                                        // and clears "不限" at index 0, ticking "不限" clears every
                                        // other flag, and unticking clears just that flag.
                                        // Example: [1,0,0,…] then ticking 公积金 gives [0,1,0,…]. The
                                        // row is rebound so the grid shows the new flags.
                                        check.setOnCheckedChangeListener({ buttonView, isChecked ->

                                            val row = adapterMenu?.get(position)
                                            if (pos != 0) {
                                                if (isChecked) {
                                                    row?.indexs?.set(pos, "1")
                                                    row?.indexs?.set(0, "0")
                                                } else {
                                                    row?.indexs?.set(pos, "0")
                                                }
                                            } else {
                                                if (isChecked) {

                                                    row?.indexs?.set(pos, "1")

                                                    for (i in 0 until row?.indexs!!.size) {
                                                        if (i != 0) {
                                                            row!!.indexs?.set(i, "0")
                                                        }
                                                    }

                                                } else {
                                                    row?.indexs?.set(pos, "0")
                                                }

                                            }
                                            adapterMenu?.notifyItemChanged(position, row)


                                        })
                                    }
                                }
                            }


                        }

                        // Four choices per grid line.
                        grid.layoutManager = GridLayoutManager(mContext, 4)
                        grid.adapter = base

                    }

                    2 -> {

                        val rangeBar: RangeBar = holder.getView<RangeBar>(R.id.rangebar)

                        if (!TextUtils.isEmpty(t.tag)) {
                            val bounds = t.tag.split("-")
                            val low = bounds[0].substring(0, bounds[0].length - 1)
                            val high = bounds[1].substring(0, bounds[1].length - 1)
                            Log.e("tt ", low + " " + high)
                        }

                        //设置text
                        rangeBar.setPinTextListener(object : RangeBar.OnRangeBarTextListener {
                            // Tick i is labelled "(i+1)k", so tick 0 reads "1k" and tick 99 reads
                            // "100k", the two ends of the default "1k-100k".
                            override fun getPinValue(rangeBar: RangeBar?, tickIndex: Int): String {

                                var data = arrayOfNulls<Int>(100)
                                for (i in data.indices) {

                                    data[i] = 0
                                }
                                for (i in 0 until 100) {

                                    data[i] = i + 1
                                }

                                return data[tickIndex].toString() + "k"
                            }
                        })


                        rangeBar.setOnRangeBarChangeListener(object : RangeBar.OnRangeBarChangeListener {
                            /**
                             * Callback method invoked when the range changes.
                             *
                             * @param rangeBar The RangeBar for which the range changed.
                             * @param leftPinIndex Left tick pin index of the new range [0-precision].
                             * @param rightPinIndex Right tick pin index of the new range [0-precision].
                             * @param leftPinValue Left pin value defined by {@link #setPinTextListener(OnRangeBarTextListener)}
                             * @param rightPinValue Right pin value defined by {@link #setPinTextListener(OnRangeBarTextListener)}
                             */
                            override fun onRangeChangeListener(rangeBar: RangeBar?, leftPinIndex: Int, rightPinIndex: Int, leftPinValue: String?, rightPinValue: String?) {

                                var data = arrayOfNulls<Int>(100)
                                for (i in data.indices) {

                                    data[i] = 0
                                }
                                for (i in 0 until 100) {

                                    data[i] = i + 1
                                }
                                // Rebuilds the salary tag from the pin indices with the same i+1
                                // rule, e.g. pins 2 and 19 give "3k-20k", and stores it on the row
                                // at index 1, where the salary row sits.
                                val tag = data[leftPinIndex].toString() + "k-" + data[rightPinIndex].toString() + "k"

                                val row = adapterMenu?.data?.get(1)
                                row?.tag = tag
                                adapterMenu?.notifyItemChanged(position, row)

                            }


                        })
                    }


                }

            }
        }
        val layoutManager = LinearLayoutManager(activity)

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapterMenu
        // Moves this popup's row objects into the chip bar and clears the job list. It then asks
        // the presenter for page 1 directly with those filters before closing the popup.
        view.subimt.setOnClickListener({
            adaterScreen?.clear()

            for (t in adapterMenu?.data!!) {
                Log.e("tt -- ", t.title)
                adaterScreen?.add(t)
            }
            adaterScreen?.notifyDataSetChanged()
            adatper?.clear()
            page = 1

            val data = adaterScreen?.data
            mPresenter.getData(page, jobName, data!!)
            popupWindow!!.dismiss()

            // The bar shows only with a filter set; its chips, bound with none, would each reload.
            screenLayout.visibility = if (verifyScreen(data)) View.VISIBLE else View.GONE
        })

        // Restores every row in the popup to its default and redraws: salary goes back to the full
        // range, welfare to all "0", and the others to "0". The chip bar and the list change only
        // on submit.
        view.reset.setOnClickListener({
            if (adapterMenu?.data != null) {
                var i = 0
                for (row in adapterMenu?.data!!) {
                    when (row.title) {

                        "薪资范围" -> {
                            row.tag = "1k-100k"
                            adapterMenu?.data!![i] = row
                        }
                        "企业福利" -> {

                            // toMutableList gives a fresh list, so later checkbox edits do not
                            // write into noBenefits, which stays all "0" for the next reset.
                            row.indexs = noBenefits.toMutableList()
                            adapterMenu?.data!![i] = row
                        }
                        else -> {
                            row.tag = "0"
                            adapterMenu?.data!![i] = row
                        }
                    }
                    i++

                }

                adapterMenu?.notifyDataSetChanged()
            }

        })

    }

    // Opens the city picker with five fixed hot cities and no located city yet. Picking a city
    // sets the address label text, and cancelling shows a toast.
    fun showAdderssCity() {
        val hotCities = ArrayList<HotCity>()
        hotCities.add(HotCity("北京", "北京", "101010100"))
        hotCities.add(HotCity("上海", "上海", "101020100"))
        hotCities.add(HotCity("广州", "广东", "101280101"))
        hotCities.add(HotCity("深圳", "广东", "101280601"))
        hotCities.add(HotCity("杭州", "浙江", "101210101"))
        CityPicker.from(activity)
                .enableAnimation(true)
                .setLocatedCity(null)
                .setHotCities(hotCities)
                .setOnPickListener(object : OnPickListener {
                    override fun onPick(position: Int, data: City?) {
                        address.text = data?.name
                    }

                    override fun onCancel() {
                        Toast.makeText(activity, "取消选择", Toast.LENGTH_SHORT).show()
                    }

                    // Locating asks the host for a new fix, so the fragment must sit in
                    // MainActivity. The result's city, province and city code become the picker's
                    // located city.
                    override fun onLocate() {

                        (activity as MainActivity).reLocation(object : OnLocationCall {
                            override fun onCall(amapLocation: AMapLocation) {

                                val locatedCity = LocatedCity(amapLocation.city, amapLocation.province, amapLocation.cityCode)
                                CityPicker.from(activity).locateComplete(locatedCity, 132)
                            }

                            override fun onError(code: Int, error: String) {

                            }
                        })

                    }
                })
                .show()
    }

    /**
     * 推荐职位列表
     */
    fun initadapter() {


        val datas = ArrayList<JobSearchData>()
        // The button for editing intended jobs is shown together with the list.
        edit.visibility = View.VISIBLE

        adatper = object : BaseCommonAdapter<JobSearchData>(activity, R.layout.layout_cp_word_item, datas) {

            override fun convert(holder: ViewHolder, data: JobSearchData, position: Int) {
                holder.setText(R.id.title, data.job_name)
                holder.setText(R.id.username, data.username)
                holder.setText(R.id.job, data.company_title)
                holder.setAvatarUrl(R.id.image, data.avatar)
                holder.setText(R.id.year, BaseInfoConfig.getAgeName(data.age))
                holder.setText(R.id.sex, BaseInfoConfig.getSexName(data.sex))
                holder.setText(R.id.height, BaseInfoConfig.getHeightName(data.height))
                // City names longer than 7 characters are cut to their first 7 followed by "...",
                // e.g. a 10-character name shows 7 characters and "...".
                data.address_city?.toString()?.let {

                    if (!TextUtils.isEmpty(data.address_city?.toString())) {
                        if (data.address_city.toString().length > 7) {

                            val city = data.address_city?.substring(0, 7)
                            holder.setText(R.id.address, "${city}...")

                        } else {

                            holder.setText(R.id.address, data.address_city?.toString())
                        }
                    }
                }

                // Salary shows only when both ends are present and non-empty. Each end is parsed
                // as an Int, formatted by BaseInfoConfig.getMoney and joined as "min-max".
                data.salary_begin?.let { s ->
                    data.salary_end?.let { e ->
                        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(e)) {
                            val min = BaseInfoConfig.getMoney(s.toInt())
                            val max = BaseInfoConfig.getMoney(e.toInt())

                            holder.setText(R.id.pay, "${min}-${max}")
                        }
                    }
                }
                holder.setText(R.id.desc, data.company_name)


                /**
                 * 添加公司福利标签
                 */

                val layout = holder.getView<LinearLayout>(R.id.linearLayout2)
                // Recycled rows keep the labels of the post they showed before, so the container
                // is emptied first. It is hidden when the post has no welfare, and a welfare code
                // gets a label only when getWelfare gives non-empty text.
                layout.removeAllViews()
                if ((data.welfare == null || data.welfare.size == 0)) {

                    layout.visibility = View.GONE
                } else {

                    layout.visibility = View.VISIBLE

                    Log.e("TT INFO", data.welfare.toString())
                    data.welfare?.let {
                        for (i in it) {

                            if (!TextUtils.isEmpty(BaseInfoConfig.getWelfare(i))) {
                                val label = View.inflate(mContext, R.layout.layout_home_label, null)
                                val text = label.findViewById<TextView>(R.id.text)
                                text.text = BaseInfoConfig.getWelfare(i)

                                layout.addView(label)
                            }

                        }

                    }

                }

                // Opening the card passes the post id under Config.KEY and the chat id under
                // "uuid" to JobsActivity.
                holder.setOnClickListener(R.id.info_card, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val bundle = Bundle()
                        bundle.putString(Config.KEY, data.id.toString())
                        bundle.putString("uuid", data.rong_uuid)
                        startToActivity(JobsActivity::class.java, bundle)
                    }
                })

                // Chat opens only for posts with a chat id. It starts a private RongIM
                // conversation with that id, titled by the poster's name, with the job id and chat
                // id in the bundle.
                holder.setOnClickListener(R.id.chat, View.OnClickListener {

                    if (!TextUtils.isEmpty(data.rong_uuid)) {

                        val bundle = Bundle()
                        bundle.putInt(Config.JOB_ID, data.id)
                        bundle.putString(Config.UU_ID, data.rong_uuid)
                        RongIM.getInstance().startConversation(activity, Conversation.ConversationType.PRIVATE, data.rong_uuid, data.username, bundle);

                    }


                })

            }


        }

        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adatper


    }

    override fun showTalentsData(data: List<TalentsListData>) {
    }

    override fun showPostion(t: List<JobInfoData>) {
    }

    // Stops both indicators whatever the status, so a failed load leaves no spinner running; only
    // a non-success status shows the text.
    override fun showSatus(s: StatusError?, text: String?) {

        refresh.finishRefresh()
        refresh.finishLoadMore()
        if (s != StatusError.STATUS_SUEESS) {
            showError(text)

        }
    }

    // Shows the message in a short snackbar on rootView; text must not be null.
    override fun showError(text: String?) {
        Snackbar.make(rootView, text!!, Snackbar.LENGTH_SHORT).show()

    }

    // Any result that is not cancelled is routed by its Config.KEY extra, not by request code. A
    // "求职意向" reply with a non-empty value goes to submitUserIntention. The local value hides the
    // field, which only showResume updates.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_CANCELED) {

            data?.let {
                val key = it.getStringExtra(Config.KEY)
                val value = it.getStringExtra(Config.VALUE)


                when (key) {
                    "求职意向" -> {
                        if (!TextUtils.isEmpty(value)) {

                            mPresenter.submitUserIntention(value)
                        }
                    }
                }


            }


        }

    }

    override fun getLayout(): Int = R.layout.layout_home_user


    companion object {
        /**
         * Creates the fragment with no arguments; all its state is built in init.
         */
        fun newInstance(): HomeUserFragment {
            return HomeUserFragment()
        }
    }
}
