/*
 * Shows the company home screen: a banner, one tab per posted job, a paged pull-to-refresh list of
 * candidates, a filter popup with a chip bar of applied filters, and a city picker. init asks the
 * presenter for banners and positions, builds the list and chip adapters, then wires listeners and
 * starts the first load. Every load goes through getData, which sends the current page, jobName
 * and applied filters to the presenter; the presenter answers through showTalentsData or
 * showSatus. The fields page, jobName, adatper (the rows) and adaterScreen (the applied filters)
 * are shared by all reload paths, and each path that clears the list also sets page back to 1
 * first. Filter edits live in adapterMenu as a draft and only become adaterScreen when the popup
 * is submitted.
 */
package com.drarifen.xggplatform.ui.mvp.home.comany

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.design.widget.TabLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.amap.api.location.AMapLocation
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
import com.drarifen.xggplatform.ui.mvp.home.user.HomeUserContract
import com.drarifen.xggplatform.ui.mvp.home.user.HomeUserPresenter
import com.drarifen.xggplatform.ui.mvp.home.user.resume.ResumeActivity
import com.drarifen.xggplatform.ui.mvp.home.user.search.HomeUserSearchActivity
import com.drarifen.xggplatform.ui.mvp.myself.company.position.PositionActivity
import com.drarifen.xggplatform.ui.popwindows.BasePopWindow
import com.drarifen.xggplatform.ui.weiget.MooncaseLabelLayout
import com.drarifen.xggplatform.utils.DateTimeTools
import com.drarifen.xggplatform.utils.DeviceUtil
import com.drarifen.xggplatform.utils.GlideImageLoader
import com.youth.banner.Banner
import com.zaaach.citypicker.CityPicker
import com.zaaach.citypicker.adapter.OnPickListener
import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.model.HotCity
import com.zaaach.citypicker.model.LocatedCity
import kotlinx.android.synthetic.main.layout_home_user.*
import kotlinx.android.synthetic.main.layout_tab_item.view.*
import kotlinx.android.synthetic.main.layout_user_home_screen.view.*

class HomeCompanyFragment : BaseMVPFragment<HomeUserPresenter>(), HomeUserContract.View, BasePopWindow.ViewInterface {


    // Required by HomeUserContract.View; this screen has nothing to show for it, so the body is
    // empty.
    override fun showUserIntention() {

    }

    // Rebuilds the tabs from scratch: a fixed first tab "全部人才", then one per job in list order, so
    // three jobs give four tabs. job_name!! throws if any job has no name. Adding to an empty
    // TabLayout selects that first tab, which runs the tab listener from setEventListener if it is
    // already registered.
    override fun showPostion(t: List<JobInfoData>) {
        tablayout.removeAllTabs()

        tablayout.addTab(tablayout.newTab().setCustomView(tabIcon("全部人才",false)))
        t.forEach {
            tablayout.addTab(tablayout.newTab().setCustomView(tabIcon(it.job_name!!,false)));

        }

    }

    // The tab listener reads this same name TextView back to get the job name, so the tab text
    // must stay the raw job_name. The view is inflated with no parent, and its layout params come
    // from the tab.
    private fun tabIcon(name: String, sel: Boolean): View {
        val view = LayoutInflater.from(activity).inflate(R.layout.layout_tab_item, null)
        view.name.text = name
        return view
    }


    override fun showBanner(data: List<BannerData>) {
        initBanner(data)
    }

    // Appends the received page to the list, then stops both the refresh and the load-more
    // indicators. The state view is picked from the whole list after appending. Page 1 with
    // nothing loaded gives showView(2). A later page with an empty list also shows the "no more"
    // Snackbar. Any other case gives showView(0).
    override fun showTalentsData(data: List<TalentsListData>) {


        adatper?.add(data)
        adatper?.notifyDataSetChanged()
        refresh.finishRefresh()
        refresh.finishLoadMore()
        val rows = adatper?.data
        if (page == 1 && (rows?.size == 0 ?: true)) {
            refresh.showView(2)
        } else if (page > 1 && adatper != null  && adatper?.data?.size == 0  ){
            refresh.showView(0)
            showError("数据已经全部加载,没有更多了")
        }else{
            refresh.showView(0)
        }

        // The next load-more asks for the page after this one. For example, after page 3 is
        // delivered, page becomes 4.
        page++
    }

    // The 1-based page number that getData sends. Every path that clears the list (pull refresh,
    // popup submit, chip click, reset) sets it back to 1.
    var page = 1

    // Required by the contract; resumes are not shown on this screen.
    override fun showResume(t: MyResumeData) {

    }

    // The candidate rows. showTalentsData appends to it, and it is cleared before every reload
    // from page 1.
    var adatper: BaseCommonAdapter<TalentsListData>? = null

    // The applied filters behind the chip bar. getData passes its data to the presenter, and
    // getChildView copies it to seed the popup.
    var adaterScreen: BaseCommonAdapter<DataType<Any>>? = null

    // showPop replaces it with a new window whenever none is showing, so getChildView runs again
    // for each opening.
    var popupWindow: BasePopWindow? = null

    // Draft filter rows in the popup. Each row's tag holds the index of the chosen option as a
    // string, and "0" is the first option.
    var adapterMenu:MultiItemCommonAdapter<DataType<Any>>? = null
    // An empty string means no job filter; onTabSelected sets it from the chosen tab's text.
    var jobName = ""


    // The BasePopWindow.ViewInterface callback, registered in showPop, that fills the popup view.
    // It builds the draft rows, binds them to adapterMenu, and wires submit and reset. Only five
    // rows are added by default, in this display order; the chip bar and verifyScreen match rows
    // by these exact titles.
    override fun getChildView(view: View, layoutResId: Int) {
        view.exit.setOnClickListener { popupWindow!!.dismiss() }

        val list = view.findViewById<RecyclerView>(R.id.list)

        val scales = arrayOf(
                "不限",
                "0-19人",
                "20-99人",
                "100-499人",
                "500-999人",
                "10000人以上")

        val data = ArrayList<DataType<Any>>();
        val sorts = arrayOf(
                "最新活跃",
                "最新发布",
                "离我最近");

        val pays = arrayOf(
                "不限",
                "1000以下",
                "1000-2000元",
                "2000-3000元",
                "3000-5000元",
                "5000-8000元",
                "8000-12000元",
                "12000-20000元");
        val works = arrayOf(
                "不限",
                "无经验",
                "1年以内",
                "1-3年",
                "3-5年",
                "5-10年",
                "10年及以上");
        val edus = arrayOf(
                "不限",
                "初中及以下",
                "高中",
                "中专",
                "大专",
                "本科",
                "硕士以及以上"
        )

        val benefits = arrayOf(
                "不限",
                "公积金",
                "五险",
                "包吃",
                "包住",
                "加班补助",
                "交通补助",
                "话费补助",
                "节日福利",
                "餐补",
                "房补",
                "补充保险",
                "美女多",
                "带薪年假",
                "年终奖",
                "年终分红",
                "年底双薪",
                "绩效奖金",
                "就近分配",
                "年度旅游",
                "周末双休",
                "弹性工作",
                "技能培训",
                "定期体检",
                "免费班车",
                "地铁沿线",
                "氛围好",
                "领导好",
                "环境好",
                "按时发薪",
                "职业培训",
                "定期团建",
                "股票期权",
                "上市公司"
        )
        val ages = arrayOf(
                "不限",
                "18-20",
                "21-25",
                "26-30",
                "31-40",
                "41-50",
                "51以上")
        val genders = arrayOf(
                "不限 ",
                "限女性",
                "限男性")

        // Every default row has type 0, an empty content, its options array and tag "0", which
        // selects the options' first entry.
        data.add(DataType(0, "排序方式", "", sorts, "0"))


        data.add(DataType(0, "工作经验", "", works, "0"))

        data.add(DataType(0, "性别要求", "", genders, "0"))
        data.add(DataType(0, "年龄要求", "", ages, "0"))
        data.add(DataType(0, "学历要求", "", edus, "0"))
        // Reuse the filters already applied on screen, if any, as copies: the popup changes no
        // active filter before submit
        if (adaterScreen?.data != null && adaterScreen?.data?.size!! > 0) {

            data.clear()
            adaterScreen?.data!!.forEach { data.add(DataType(it.type, it.title, it.content, it.t, it.tag)) }
        }
        // All rows use the same row layout; the type only feeds getItemViewType.
        val support = object  : MultiItemTypeSupport<DataType<Any>> {
            override fun getItemViewType(position: Int, t: DataType<Any>): Int {
                return t.type
            }

            override fun getLayoutId(itemType: Int): Int {
             return R.layout.layout_user_home_screen_list
            }

        }
        adapterMenu =   object : MultiItemCommonAdapter<DataType<Any>>(activity, data, support
                ) {

            // Each filter row holds its own grid of CheckBoxes, four per line, rebuilt on every
            // bind. A box is checked when its index equals the row's tag, so each row keeps a
            // single choice. For example, tapping "1-3年" (index 3) under "工作经验" sets the tag to
            // "3".
            override fun convert(holder: ViewHolder, t: DataType<Any>, position: Int) {
                holder.setText(R.id.title, t.title)
                val view = holder.getView<RecyclerView>(R.id.list)

                // An unchecked cast: each row's t must be an Array<String> of option labels, or
                // binding throws.
                val list = t.t  as Array<String>
                val adapter = object : BaseCommonAdapter<String>(mContext, R.layout.layout_text_item, list.toMutableList()) {
                    override fun convert(holder: ViewHolder, s: String, pos: Int) {
                        val view = holder.getView<CheckBox>(R.id.name)
                        view.text = s
                        view.isChecked  = (t.tag.equals(pos.toString()))

                        view.setOnClickListener {
                            // Uses the outer row position captured at bind time. notifyItemChanged
                            // then rebinds that row, which rebuilds the inner grid so the old box
                            // is unchecked.
                            val row = adapterMenu?.data?.get(position)

                            row?.tag = pos.toString()

                            adapterMenu?.notifyItemChanged(position,row)
                        }
                    }
                }
                view.layoutManager = GridLayoutManager(mContext, 4)

                view.adapter = adapter

            }
        }


        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapterMenu

        // Replaces the applied filters with the draft rows themselves, not copies. Next time,
        // getChildView copies them before editing, so the popup does not change them.
        view!!.subimt.setOnClickListener {
            adaterScreen?.clear()
            adapterMenu?.data!!.forEach {
                adaterScreen?.add(it)
            }

            adaterScreen?.notifyDataSetChanged()
            adatper?.clear()
            page = 1
            refresh.autoRefresh()

            popupWindow!!.dismiss()
            // The bar shows only with a filter set; its chips, bound with none, would each reload.
             screenLayout.visibility = if (verifyScreen(adaterScreen!!.data!!)) View.VISIBLE else View.GONE
        }
        // Sets every draft row back to "0" and redraws the popup. Applied filters and the list
        // stay as they are until submit is pressed.
        view!!.reset.setOnClickListener {

            if (adapterMenu?.data != null ) {
                val data = adapterMenu?.data!!
                        var i = 0
                data.forEach {
                    it.tag = "0"
                    adapterMenu?.data!![i] = it

                    i ++
                }
                adapterMenu?.notifyDataSetChanged()
            }



        }
    }

    // Creates a new presenter each time it is called.
    override fun getPresenter(): HomeUserPresenter {
        return HomeUserPresenter()
    }

    override fun getLayout(): Int {
        return R.layout.layout_home_user
    }

    // The adapters are built before setEventListener, because that method ends with the first
    // autoRefresh, and getData then sends adaterScreen's filters.
    override fun init(v: View?) {
        mPresenter!!.getBanner()
        mPresenter!!.getPosition()
        initadapter()
        initScreen()
        setEventListener()

    }

    // Collects the image URL of each BannerData in order, starts the banner, then resizes its
    // ViewPager. The cast requires the pager's layout params to be RelativeLayout.LayoutParams,
    // otherwise it throws.
    fun initBanner(data: List<BannerData>) {

        val list = ArrayList<String>()
        data.forEach {
            list.add(it.image)
        }
        val viewPager = banner.setImageLoader(GlideImageLoader())
                .setImages(list)
                .start()

                .viewPager

        val params = viewPager.layoutParams as RelativeLayout.LayoutParams
        // The pager is 90% of the display in each direction; a 1080×1920 display gives 972×1728
        // px, centered in both axes.
        params.width = (activity!!.windowManager!!.defaultDisplay!!.width * 0.9).toInt()
        params.height = (getActivity()!!.windowManager!!.defaultDisplay!!.height * 0.9).toInt()

        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        viewPager.layoutParams = params

        viewPager.setPageTransformer(false, Banner.BannerPageTransformer());
        // Keeps up to two pages on each side of the current one attached, with an 8 dp gap between
        // pages.
        viewPager.offscreenPageLimit = 2;
        viewPager.pageMargin = DeviceUtil.dp2px(8f);



    }

    // Pull refresh clears the list and resets the page before loading. Load-more only calls
    // getData, which uses the page already advanced by showTalentsData.
    fun setEventListener() {
        refresh.setRefreshListener(object : BaseRefreshListener {
            override fun refresh() {
                adatper?.clear()
                page = 1
                getData()
            }

            override fun loadMore() {
                getData()
            }
        })

        search.setOnClickListener {
            startToActivity(HomeUserSearchActivity::class.java)
        }

        screen.setOnClickListener {
            showPop()
        }

        // Opens PositionActivity with request 1000 and the key "求职意向". onActivityResult matches
        // the returned key, not the request code.
        edit.setOnClickListener {
            val bundle = Bundle()
            bundle.putString(Config.KEY, "求职意向")
            startToActivity(PositionActivity::class.java, 1000, bundle)
        }
        address.setOnClickListener {
            showAdderssCity()
        }
        tablayout.setOnTabSelectedListener(object  : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {


            }

            // The first tab, "全部人才", maps to an empty jobName, and any other tab uses its text as
            // the job. Unlike the other reload paths, this one does not clear the list or reset
            // page itself before autoRefresh.
            override fun onTabSelected(tab: TabLayout.Tab) {



                val view = tab.customView
                val textView =  view?.findViewById<TextView>(R.id.name)
                if ( textView?.text.toString() == "全部人才") {
                    jobName = ""
                }else {
                    jobName = textView?.text.toString()
                }
                refresh.autoRefresh()
            }

        })


        refresh.autoRefresh()
    }

    // The chip bar, a horizontal list with one item per applied filter. An item's text shows only
    // when that filter differs from its default.
    fun initScreen() {
           val data = ArrayList<DataType<Any>>()
        adaterScreen = object : BaseCommonAdapter<DataType<Any>>(activity, R.layout.layout_screen_item, data) {
            override fun convert(holder: ViewHolder, t: DataType<Any>, position: Int) {
                // Hidden first on every bind, because recycled holders would otherwise keep an
                // earlier chip's text visible.
                holder.getView<TextView>(R.id.text).visibility = View.GONE
                // Clicking a chip resets that single filter to its default value
                holder.setOnClickListener(R.id.text, View.OnClickListener {
                    val item = adaterScreen?.get(position)

                    when (item?.title) {
                        "薪资范围" -> {
                            // "薪资范围" uses the text "1k-100k" as its default, unlike the "0" index
                            // used by the other filters.
                            item?.tag = "1k-100k"
                            adaterScreen?.notifyItemChanged(position,item)
                        }
                        "企业福利" -> {
                        // One "0" flag per entry, matching the 34 entries of the benefits list in
                        // getChildView.
                        item?.indexs= MutableList(34){"0"}
                            adaterScreen?.notifyItemChanged(position,item)
                        }

                        else -> {
                            item?.tag = "0"
                            adaterScreen?.notifyItemChanged(position,item)
                        }
                    }

                    // With no filter left, the bind below hides the bar and reloads once.
                    if (verifyScreen(adaterScreen!!.data!!)) {
                        // Other filters are still active, so the list reloads from page 1 with the
                        // remaining ones.
                        adatper?.clear()
                        page = 1
                        refresh.autoRefresh()
                    }
                })

                // This check runs on every bind, including the rebind a chip click causes through
                // notifyItemChanged.
                if ( adaterScreen?.data != null) {
                    if (!verifyScreen(adaterScreen!!.data!!)) {
                        screenLayout.visibility = View.GONE
                        adatper?.clear()
                        page = 1
                        refresh.autoRefresh()
                    }

                }

                // For index-based filters, the tag is parsed as an index into the options array.
                // For example, "学历要求" with tag "4" shows edus[4], "大专". A tag that is not a
                // number, or is out of range, throws.
                when (t.title) {
                    "排序方式" -> {
                        if (t.tag != "0") {

                            val selce =     t.t as Array<String>
                            holder.setText(R.id.text,selce[Integer.parseInt(t?.tag)])

                            holder.getView<TextView>(R.id.text) .visibility = View.VISIBLE
                        }
                    }
                    "工作经验" -> {
                        if (t.tag != "0") {
                            val  selce = t.t as Array<String>
                            holder.setText(R.id.text,selce[Integer.parseInt(t?.tag)])
                            holder.getView<TextView>(R.id.text) .visibility = View.VISIBLE
                        }

                    }
                    "年龄要求" -> {
                        if (t.tag != "0") {
                            val selce = t.t as Array<String>
                            holder.setText(R.id.text,selce[Integer.parseInt(t?.tag)])
                            holder.getView<TextView>(R.id.text) .visibility = View.VISIBLE

                        }
                    }
                    "学历要求" -> {
                        if (t.tag != "0") {
                            val  selce = t.t as Array<String>
                            holder.setText(R.id.text,selce[Integer.parseInt(t?.tag)])
                            holder.getView<TextView>(R.id.text) .visibility = View.VISIBLE
                        }
                    }
                    "是否全职" -> {
                        if (t.tag != "0") {
                            val select =    t.t as Array<String>
                            holder.setText(R.id.text,select[Integer.parseInt(t?.tag)].toString())
                            holder.getView<TextView>(R.id.text) .visibility = View.VISIBLE
                        }
                    }

                    "薪资范围" -> {
                        // The salary tag is shown as it is, with no lookup in an options array.
                        if (t.tag != "1k-100k") {


                            holder.setText(R.id.text,t.tag.toString())
                            holder.getView<TextView>(R.id.text) .visibility = View.VISIBLE
                        }
                    }

                    "企业规模" -> {
                        if (t.tag != "0") {
                            val  selce =    t?.t as Array<String>
                            holder.setText(R.id.text,selce[Integer.parseInt(t?.tag)].toString())
                            holder.getView<TextView>(R.id.text) .visibility = View.VISIBLE
                        }
                    }

                    "企业福利" -> {
                        val list =   t.t as Array<String>
                         var s = ""
                        for (i in 0 until  list.size-1) {
                            if (t.indexs.equals("1")) {
                            s +=  list[i] + "  "

                            }
                        }
                        if (!TextUtils.isEmpty(s)) {
                            holder.setText(R.id.text,s)
                            holder.getView<TextView>(R.id.text) .visibility = View.VISIBLE
                        }
                    }
                }
            }
        }

        val manager = LinearLayoutManager(activity)

        manager.orientation = LinearLayoutManager.HORIZONTAL

        screenList.layoutManager = manager
        screenList.adapter = adaterScreen

        // Clears the filters, hides the filter bar and reloads from page 1.
        reset.setOnClickListener {
              adaterScreen?.clear()
            screenLayout.visibility = View.GONE
            adatper?.clear()
            page = 1
            refresh.autoRefresh()
        }
    }


    /**
     * Returns true when at least one filter differs from its default value.
     */
    fun  verifyScreen(filters : List<DataType<Any>>) : Boolean {


        // Stops at the first filter that differs from its default. "企业福利" never counts, "薪资范围" is
        // compared with "1k-100k", and all others with "0". For example, [排序方式 "0", 学历要求 "2"]
        // returns true at the second item, and an empty list returns false.
        for (item in filters) {
            when (item.title) {



                "薪资范围" -> {


                    if (item.tag != "1k-100k") {
                        return true
                    }

                }
                "企业福利" -> {

                }

                else -> {

                    if (item.tag != "0") {
                        return true
                    }
                }
            }

        }


        return false
    }

    // Called by both refresh and load-more. When adaterScreen's data is null, the presenter is
    // called without filters.
    fun getData() {
        if (adaterScreen?.data != null) {
            mPresenter!!.getTalentsSearch(page,jobName,adaterScreen!!.data!!)
        }else{
            mPresenter!!.getTalentsSearch(page,jobName)
        }
    }

    // Does nothing while the popup is showing, so repeated taps do not stack windows. It anchors
    // below the toolbar of the host, which must be MainActivity, or the cast throws.
    fun showPop() {
            if (null == popupWindow || !popupWindow!!.isShowing) {
                popupWindow = BasePopWindow.Builder(activity!!)
                            .setView(R.layout.layout_user_home_screen)
                            .setWidthandHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setAnimationStyle(R.style.AnimUp)
                            .setViewOnclickListener(this)
                            .setOutsideTouchable(true)
                            .create()
                popupWindow?.showAsDropDown((activity as MainActivity).findViewById<Toolbar>(R.id.toolsBar))
            }
        }

    // Builds the candidate list. The view type is the row's sex value: 0 uses
    // layout_user_word_item, and any other value uses layout_user_man_word_item.
    fun initadapter() {
          val data= ArrayList<TalentsListData>()
        edit.visibility = View.VISIBLE

        val support = object  : MultiItemTypeSupport<TalentsListData> {
            override fun getItemViewType(position: Int, t: TalentsListData): Int {
                return t.sex
            }

            override fun getLayoutId(itemType: Int): Int {
                if (itemType == 0) {
                    return R.layout.layout_user_word_item
                }else {
                    return R.layout.layout_user_man_word_item
                }
            }

        }
        adatper = object : MultiItemCommonAdapter<TalentsListData>(activity, data,support) {

            override fun convert(holder: ViewHolder, t: TalentsListData, position: Int) {




                // bwh is set only for type-0 rows.
                if (getItemViewType(position) == 0 ) {
                    holder.setText(R.id.bwh, t.bwh?.toString(),true)

                }



                holder.setCircularImageUrl(R.id.header, t.avatar)
                holder.setText(R.id.name, t.username)

                holder.setText(R.id.heighTorWigth, t.height.toString()+ "CM" +"  " + t.weight + "KG")
                holder.setText(R.id.shotSize, t.shoe_size.toString(),true)
                holder.setText(R.id.year, DateTimeTools.getYear(t.birthday))
                holder.setText(R.id.words, BaseInfoConfig.getFulltimeName(t.is_fulltime))
               
                // The range is shown only when both ends are non-empty (else cleared, as rows are
                // recycled). A non-numeric value throws in toInt.
                if (!TextUtils.isEmpty(t.salary_begin) && !TextUtils.isEmpty(t.salary_end)) {
                    // BaseInfoConfig.getMoney formats each end, and the two results are joined
                    // with "-".
                    holder.setText(R.id.money, BaseInfoConfig.getMoney(t.salary_begin!!.toInt())+"-"+BaseInfoConfig.getMoney(t.salary_end!!.toInt()))
                } else {
                    holder.setText(R.id.money, "")
                }





                var view = holder.getView<MooncaseLabelLayout>(R.id.layoutLabel)
                // Holders are recycled, so labels from an earlier row are removed before adding
                // this row's labels.
                view.removeAllViews()

                if (t.label != null) {

                    var index = 0

                    t.label!!.forEach {

                        val item = View.inflate(mContext, R.layout.layout_user_label, null)
                        val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        params.bottomMargin = DeviceUtil.dp2px(8F)
                        params.rightMargin = DeviceUtil.dp2px(8F)
                        val textView = item.findViewById<TextView>(R.id.name)
                        textView.layoutParams = params
                        textView.text = it

                        val idArr = arrayOf(R.drawable.ic_user_comment_bg_3, R.drawable.ic_user_comment_bg_2, R.drawable.ic_user_comment_bg_1)
                        // Backgrounds cycle through three drawables by label position: index 0
                        // gets bg_3, 1 gets bg_2, 2 gets bg_1, and 3 starts over with bg_3.
                        textView.setBackgroundResource(idArr[index % 3])
                        view.addView(textView)
                        index++
                    }
                }

                // Opens the resume screen for this row; t.id!! throws if the row has no id.
                holder.setOnClickListener(R.id.root, View.OnClickListener {

                    var bundle = Bundle()
                    bundle.putInt(Config.KEY,t.id!!)
                    startToActivity(ResumeActivity::class.java,bundle)
                })

            }
        }

        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adatper


    }

    // Opens the city picker with five fixed hot cities and no located city. A pick only writes the
    // name into address and does not reload the list.
    fun showAdderssCity() {
        val hotCities = java.util.ArrayList<HotCity>()
        hotCities.add(HotCity("北京", "北京", "101010100"))
        hotCities.add(HotCity("上海", "上海", "101020100"))
        hotCities.add(HotCity("广州", "广东", "101280101"))
        hotCities.add(HotCity("深圳", "广东", "101280601"))
        hotCities.add(HotCity("杭州", "浙江", "101210101"))

        CityPicker.from(getActivity())
                .enableAnimation(true)
                .setLocatedCity(null)
                .setHotCities(hotCities)
                .setOnPickListener(object : OnPickListener {
                    override fun onPick(position: Int, data: City?) {
                        address.setText(
                                data?.name
                        )
                    }

                    override fun onCancel() {
                        Toast.makeText(activity,
                                "取消选择", Toast.LENGTH_SHORT).show()
                    }

                    // Asks MainActivity to locate again. On success the result is passed back to
                    // the picker, and errors are ignored.
                    override fun onLocate() {
                        (getActivity() as MainActivity).reLocation(

                                object : OnLocationCall {
                                    override fun onCall(amapLocation: AMapLocation) {
                                        val locatedCity = LocatedCity(
                                                amapLocation?.getCity(), amapLocation?.getProvince(), amapLocation?.getCityCode());
                                        // 132: location succeeded
                                        CityPicker.from(getActivity()).locateComplete(locatedCity, 132);
                                    }

                                    override fun onError(code: Int, error: String) {
                                    }

                                })

                    }
                })
                .show()
    }


    // Job search results are not used on this screen.
    override fun showData(data: List<JobSearchData>) {

    }

    // Stops both indicators for any status, so a failed load does not leave a spinner running. The
    // text is shown only when the status is not success.
    override fun showSatus(s: StatusError?, text: String?) {
        refresh.finishRefresh()
        refresh.finishLoadMore()

        when (s) {
            StatusError.STATUS_SUEESS -> {

            }
            else -> {
                showError(text)
            }
        }

    }

    // Anchored to R.id.layout in the fragment view. getView()!! and text!! throw if the fragment
    // has no view or the text is null.
    override fun showError(text: String?) {
        Snackbar.make(getView()!!.findViewById<View>(R.id.layout), text!!, Snackbar.LENGTH_SHORT).show()

    }



    // Only the "求职意向" key triggers a reload of the positions, and with it the tabs. Other keys and
    // a null intent are ignored.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled screen changes nothing.
        if (resultCode == Activity.RESULT_CANCELED) {
            return
        }
        if (data != null) {
            val key = data.getStringExtra(Config.KEY)
            when (key) {

                "求职意向" -> {
                    mPresenter!!.getPosition()
                }
            }
        }
    }

    companion object {
        /**
         * A factory with no arguments, so no bundle is attached.
         */
        fun newInstance() = HomeCompanyFragment()
    }
}
