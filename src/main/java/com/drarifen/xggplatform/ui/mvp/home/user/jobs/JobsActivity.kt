/*
 * Shows one job posting as a vertical list of sections and offers chat, resume and collect actions
 * on it. init reads the job id, a mode flag and a uuid from the intent extras, asks the presenter
 * for the job and then builds an empty multi-type adapter. When the presenter answers through
 * showData, the same JobInfoData is wrapped once per section and added to that adapter, and the
 * contact fields are copied into the activity. The mode flag only relabels the two bottom buttons,
 * and their click handlers later choose what to do by reading those labels back. Video playback is
 * released on pause, and back presses go to the player first.
 */
package com.drarifen.xggplatform.ui.mvp.home.user.jobs

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import com.bumptech.glide.Glide
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.BaseInfoConfig
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.bean.JobInfoData
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.ui.adapter.MultiItemCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemTypeSupport
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.ui.mvp.home.comany.hr.HrActivity
import com.drarifen.xggplatform.ui.mvp.home.user.companyhome.CpHomeActivity
import com.drarifen.xggplatform.ui.mvp.home.user.companyhome.location.LocationActivity
import com.drarifen.xggplatform.ui.mvp.myself.company.position.AddPositionActivity

import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation

/**
 * 职位详情的页面
 *
 */
class JobsActivity : BaseMVPActivity<JobsPresenter>(), JobsConstract.View {



    /**
     * Closes the progress dialog opened by the collect menu item and shows the presenter's text in
     * a Snackbar, whatever the outcome.
     */
    override fun showCollect(t: String) {
        dismissProgressDialog()
        showError(t)
    }

    /**
     * Stays 0 when the extra is missing; any nonzero value puts the bottom buttons into the
     * owner's edit and pause labels in getIntentData.
     */
    var type = 0;
    /**
     * Null until initAdapter runs; showData writes through ?. calls, so data that arrives earlier
     * is not shown.
     */
    var adapter: MultiItemCommonAdapter<DataType<Any>>? = null;
    var isPlay = false
    var isStop = false
    /**
     * Set each time a video row (type 6) is bound, so it holds the player view of the last bind.
     */
    var videoplayer: JzvdStd? = null


    /**
     * Every row carries the same job object, and only the row type picks the section that convert
     * draws. With a company video the types are 6,0,3,2,1,4, six rows; without one they are
     * 0,3,2,1,4, five rows. Type 5 is never added here.
     */
    override fun showData(d: JobInfoData) {

        setTitle(d.job_name)

        val list = mutableListOf<DataType<Any>>()



        if(TextUtils.isEmpty(d.company.company_video)){
            list.add(DataType(0, "", d))        //基本职位信息
            list.add(DataType(3, "", d))        //岗位福利
            list.add(DataType(2, "", d))        //岗位介绍
            list.add(DataType(1, "", d))        //联系人
            list.add(DataType(4, "", d))        //公司信息
        }else{
            list.add(DataType(6, "", d))       //公司视频
            list.add(DataType(0, "", d))        //基本职位信息
            list.add(DataType(3, "", d))        //岗位福利
            list.add(DataType(2, "", d))        //岗位介绍
            list.add(DataType(1, "", d))        //联系人
            list.add(DataType(4, "", d))        //公司信息
        }



        // Each value overwrites its field only when it is non-empty, so a uuid taken from the
        // intent extras survives when the loaded user has no rong_uuid.
        if (!TextUtils.isEmpty(d.call)) {
            phone = d.call
        }

        if (!TextUtils.isEmpty(d.user.rong_uuid)) {
            uuid = d.user.rong_uuid!!
        }

        if (!TextUtils.isEmpty(d.user.username)) {
            name = d.user.username!!
        }

        if (!TextUtils.isEmpty(d.company.company_name)) {
            companyName = d.company.company_name!!
        }


        // The ?. calls do nothing while adapter is still null.
        adapter?.addDatas(list)
        adapter?.notifyDataSetChanged()

    }

    override fun getPresenter(): JobsPresenter {
        return JobsPresenter()
    }

    /**
     * Kept as a string but turned into an Int with toInt in the button handlers, which throws
     * NumberFormatException if the extra was empty or non-numeric.
     */
    var id = ""//当前职位的id
    var uuid = ""//该职位对应的公司的融云uuid
    var phone = ""//该职位绑定的电话
    var name = ""//该职位对应的公司负责人的名字
    var companyName = ""//公司名称
    /**
     * Without any extras, nothing is requested and the buttons keep their default labels.
     */
    fun getIntentData() {

        if (intent.getExtras() != null) {
            val bundle = intent.getExtras()
            type = bundle.getInt("TYPE", 0)
            // The job id is read under Config.KEY and falls back to an empty string.
            id = bundle.getString(Config.KEY, "")
            uuid = bundle.getString("uuid", "")
            // These exact label strings act as the mode later, because the chat and send handlers
            // compare the button text against them.
            if (type != 0) {
                //自己的
                findViewById<TextView>(R.id.send).setText("暂停职位")
                findViewById<TextView>(R.id.chat).setText("编辑职位")
            }
            //获取数据
            mPresenter.getData(id)
        }

    }


    /**
     * The toolbar is set before showData can call setTitle. getIntentData runs before initAdapter,
     * so the data request is already sent when the adapter is created.
     */
    override fun init() {
        //初始化top bar
        setSupportActionBar(findViewById<Toolbar>(R.id.toolsBar))
        // The title stays blank until showData sets it to the job name.
        setTitle("")
        //拿取上一页的数据
        getIntentData()

        //初始化列表
        initAdapter()

    }


    /**
     * Pairs a type-to-layout mapping with a convert that binds each section, attaches both to the
     * list, and wires the two bottom buttons.
     */
    fun initAdapter() {


        val list = mutableListOf<DataType<Any>>()
        // Types 0 to 6 each get their own layout, and any other type falls back to the resume-info
        // layout.
        val mls = object : MultiItemTypeSupport<DataType<Any>> {
            override fun getLayoutId(itemType: Int): Int {
                when (itemType) {
                    0 -> {
                        //信息
                        return R.layout.layout_user_jobs_info
                    }
                    1 -> {
                        //联系人
                        return R.layout.layout_user_jobs_issuer
                    }
                    2 -> {
                        //岗位介绍
                        return R.layout.layout_user_jobs_welfare
                    }
                    3 -> {
                        //关于岗位
                        return R.layout.layout_user_jobs_about
                    }
                    4 -> {
                        //公司信息
                        return R.layout.layout_user_jobs_cp_info
                    }
                    5 -> {
                        //推荐
                        return R.layout.layout_user_jobs_recommend
                    }
                    6->{
                        //视频
                        return  R.layout.layout_user_jobs_video
                    }
                    else -> {
                        return R.layout.layout_user_resume_info
                    }
                }
            }

            // The row's own type is the view type, so the order in which showData adds rows is the
            // order of the sections on screen.
            override fun getItemViewType(position: Int, t: DataType<Any>): Int {
                return t.type
            }

        }
        adapter = object : MultiItemCommonAdapter<DataType<Any>>(this, list, mls) {
            override fun convert(holder: ViewHolder, t: DataType<Any>, position: Int) {

                // Rows without a payload are left as their plain inflated layout.
                if (t.t == null) {
                    return
                }

                val viewType = getItemViewType(position)

                when (viewType) {
                    0 -> {
                        //信息
                        val data = t.t as JobInfoData
                        holder.setText(R.id.title, data.job_name)
                        holder.setText(R.id.localtion, data.address_city)
                        // Only 1 counts as full-time, and any other value is shown as part-time.
                        if (data.is_fulltime == 1) {
                            holder.setText(R.id.fulltime, "全职")
                        } else {
                            holder.setText(R.id.fulltime, "兼职")
                        }
                        holder.setText(R.id.year, BaseInfoConfig.getAgeName(data.age))
                        // 0 means no limit and 1 means female only, as the job form writes it.
                        // Every other value is shown as male only.
                        if (data.sex == 0) {
                            holder.setText(R.id.sex, "不限")
                        } else if (data.sex == 1) {
                            holder.setText(R.id.sex, "限女性")
                        } else {
                            holder.setText(R.id.sex, "限男性")
                        }
                        holder.setText(R.id.height, BaseInfoConfig.getHeightName(data.height))

                        //招聘要求
                        val flowLayout: LinearLayout = holder.getView(R.id.linearLayout2) as LinearLayout
                        //清空
                        flowLayout.removeAllViews()
                        //判断
                        if (data.company.welfare == null || data.company.welfare.size == 0) {
                            // With no welfare codes the container is hidden so it takes no space.
                            flowLayout.visibility = View.GONE
                        } else {
                            flowLayout.visibility = View.VISIBLE
                            //添加
                            for (welfare in data.company.welfare) {
                                // removeAllViews above matters because a recycled holder would
                                // otherwise keep labels from an earlier bind. Each code gets a
                                // label, but a label whose getWelfare name is empty is inflated
                                // and never added.
                                val label = View.inflate(mContext, R.layout.layout_home_label, null)
                                val text = label.findViewById<TextView>(R.id.text)
                                text.text = BaseInfoConfig.getWelfare(welfare)
                                if (!TextUtils.isEmpty(BaseInfoConfig.getWelfare(welfare))) {
                                    flowLayout.addView(label)
                                }
                            }
                        }

                    }
                    1 -> {
                        //联系人
                        val data = t.t as JobInfoData
                        // Tapping the contact opens HrActivity with the company id, as a string,
                        // under KEY and the publisher's rong uuid under VALUE.
                        holder.setAvatarUrl(R.id.avatar, data.user.avatar)
                        holder.setText(R.id.name, data.user.username)
                        holder.setText(R.id.content, "${data.company.company_name} | ${data.company.company_title}")
                        holder.setOnClickListener(R.id.hrLayout, object : View.OnClickListener {
                            override fun onClick(p0: View?) {
                                //点击职位发布者
                                val bundle = Bundle()
                                bundle.putString(Config.KEY, data.company_id.toString())
                                bundle.putString(Config.VALUE, data.user.rong_uuid)
                                startToActivity(HrActivity::class.java, bundle)
                            }
                        })
                    }
                    2 -> {
                        //岗位介绍
                        holder.setText(R.id.content, (t.t as JobInfoData).job_description)
                    }
                    3 -> {
                        //岗位福利
                        val data = t.t as JobInfoData
                        // Shows the range as begin-end, with each bound mapped through getMoney,
                        // for example getMoney(begin) + "-" + getMoney(end).
                        holder.setText(R.id.money, "${BaseInfoConfig.getMoney(data.salary_begin.toInt())}-${BaseInfoConfig.getMoney(data.salary_end.toInt())}")
                        // Unlike the type-0 row, which looks up one code at a time, this call
                        // passes the whole welfare list at once.
                        holder.setText(R.id.fuli, BaseInfoConfig.getWelfare(data.company.welfare))

                    }
                    4 -> {
                        //公司信息
                        val data = t.t as JobInfoData
                        holder.setText(R.id.name, data.company.company_name)
                        holder.setText(R.id.address, data.detail_address)
                        holder.setText(R.id.locationAddress, data.job_address)
                        holder.setText(R.id.content, "${BaseInfoConfig.getScale(data.company.scale)} | ${data.company.industry}")
                        holder.setOnClickListener(R.id.cpLayout, object : View.OnClickListener {
                            override fun onClick(p0: View?) {
                                //点击公司
                                val bundle = Bundle()
                                // CpHomeActivity gets the same KEY and VALUE pair as HrActivity,
                                // plus the job address.
                                bundle.putString(Config.KEY, data.company_id.toString())
                                bundle.putString(Config.VALUE, data.user.rong_uuid)
                                bundle.putString("address", data.job_address)
                                startToActivity(CpHomeActivity::class.java, bundle)
                            }
                        })
                        holder.setOnClickListener(R.id.locLayout, object : View.OnClickListener {
                            override fun onClick(p0: View?) {
                                //点击地图
                                val bundle = Bundle()
                                // The map screen gets the company's coordinates, not the job
                                // address, passed on as the strings they are.
                                bundle.putString("location_lat", data.company.location_lat)
                                bundle.putString("location_lng", data.company.location_lng)
                                startToActivity(LocationActivity::class.java, bundle)
                            }
                        })
                    }
                    6 -> {
                        //公司视频
                        val data = t.t as JobInfoData
                        // Overwrites the activity field on every bind, so only the most recently
                        // bound player is referenced.
                        videoplayer = holder.getView(R.id.videoplayer) as JzvdStd?
                        videoplayer?.setUp(data.company.company_video, "", 1)
                        Glide.with(mContext)
                                .load("${data.company.company_video}?vframe/jpg/offset/2")//视频第2秒的截图作为封面
                                .into(videoplayer?.thumbImageView!!);
                        // The fullscreen button is hidden for this inline player.
                        videoplayer?.fullscreenButton?.visibility = View.GONE



                    }


                }
            }

        }

        // A plain vertical list; the section order comes only from the order of the rows.
        val manager = LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.list).layoutManager = manager

        findViewById<RecyclerView>(R.id.list).adapter = adapter


        // The branch depends on the current label. "编辑职位", set when type is nonzero, opens
        // AddPositionActivity with request code 1000 and the job id as an Int. Otherwise it opens
        // a private Rong conversation with uuid, titled with the publisher's name and carrying the
        // job id and uuid, or it shows an error when uuid is empty.
        findViewById<TextView>(R.id.chat).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                //编辑职位,或者聊天
                if ((findViewById<TextView>(R.id.chat)).text.toString().equals("编辑职位")) {
                    //编辑职位
                    val bundle = Bundle()
                    bundle.putInt(Config.KEY, id.toInt());
                    startToActivity(AddPositionActivity::class.java, 1000, bundle);
                } else {
                    if (!TextUtils.isEmpty(uuid)) {
                        //聊天
                        val bundle = Bundle()
                        bundle.putInt(Config.JOB_ID, id.toInt())
                        bundle.putString(Config.UU_ID, uuid)
                        RongIM.getInstance().startConversation(this@JobsActivity, Conversation.ConversationType.PRIVATE, uuid, name, bundle)
                    } else {
                        showError("这条招聘信息获取不到 uuid ！无法聊天")
                    }

                }


            }
        })

        // The pause label also opens AddPositionActivity with request code 1000, the same as the
        // edit button. The other branch opens the same private conversation as chat, and it does
        // nothing at all when uuid is empty.
        findViewById<TextView>(R.id.send).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                //发简历,或者暂停职位
                if ((findViewById<TextView>(R.id.send)).text.toString().equals("暂停职位")) {
                    //编辑职位

                    val bundle = Bundle()
                    bundle.putInt(Config.KEY, id.toInt());
                    startToActivity(AddPositionActivity::class.java, 1000, bundle);

                } else {


                    if (!TextUtils.isEmpty(uuid)) {
                        //投简历
                        val bundle = Bundle()
                        bundle.putInt(Config.JOB_ID, id.toInt())
                        bundle.putString(Config.UU_ID, uuid)
                        RongIM.getInstance().startConversation(this@JobsActivity, Conversation.ConversationType.PRIVATE, uuid, name, bundle)
                    }


                }


            }
        })


    }


    /**
     * Animates alpha from 1.0 to 1.0, so the view does not visibly change. The animator works as a
     * three-second timer that hides the view when it ends.
     */
    fun animPlay(view: View) {
        var animtor: ObjectAnimator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 1.0f);
        animtor.duration = 3000
        animtor.start()
        animtor.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                view.visibility = View.GONE
                animtor.cancel()
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {
                view.visibility = View.VISIBLE
            }

        })
    }

    /**
     * Adds the menu_more items, whose menuMore entry triggers the collect request.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_more, menu)

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Both checks run in turn, and super is called for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == android.R.id.home) {
            finish()
        }

        //收藏
        if (item.itemId == R.id.menuMore) {
            // The dialog stays up until showCollect or showSatus dismisses it.
            showProgressDialog(this, "提交中")
            mPresenter.collect(id)
        }
        return super.onOptionsItemSelected(item)

    }

    /**
     * Every status closes the dialog, but only a non-success status shows the text.
     */
    override fun showSatus(s: StatusError?, text: String?) {
        dismissProgressDialog()
        if (s != StatusError.STATUS_SUEESS) {
            showError(text)
        }
    }

    /**
     * Anchored on R.id.layout. The !! throws a NullPointerException when text is null.
     */
    override fun showError(text: String?) {
        Snackbar.make(findViewById(R.id.layout), text!!, Snackbar.LENGTH_SHORT).show()
    }


    override fun getLayout(): Int {
        return R.layout.layout_jobs_home
    }


    override fun onDestroy() {

        super.onDestroy()

    }


    /**
     * Releasing the players here stops video playback whenever the screen loses the foreground, so
     * no video keeps playing behind the next screen.
     */
    override fun onPause() {
        Jzvd.releaseAllVideos()
        super.onPause()
    }

    /**
     * When the player takes the back press itself, the activity stays open, and only otherwise
     * does the normal back handling close it.
     */
    override fun onBackPressed() {
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

}
