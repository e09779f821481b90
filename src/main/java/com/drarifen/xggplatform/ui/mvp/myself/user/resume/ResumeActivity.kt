/*
 * Shows the user's own resume as a five-row list and sends each section to its own editor screen.
 * init sets up the toolbar, the preview button and the adapter, then asks the presenter for the
 * resume. showResume receives it, stores the user id and adds five rows that all carry the same
 * MyResumeData; convert in initAdapter draws each row by its type. Editors start with request code
 * 1000 and report back through onActivityResult, which either patches the loaded data in place or
 * asks the presenter to load again. Leaving by the toolbar home item or the back key sets a result
 * and finishes; video playback is released on pause.
 */
package com.drarifen.xggplatform.ui.mvp.myself.user.resume

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.BaseInfoConfig
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.bean.InfoUserData
import com.drarifen.xggplatform.bean.MyResumeData
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemTypeSupport
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.ui.mvp.common.PhotosViewActivity
import com.drarifen.xggplatform.ui.mvp.home.user.resume.ResumeActivity as HomeResumeActivity
import com.drarifen.xggplatform.ui.mvp.myself.userinfo.UserInfoActivity
import com.drarifen.xggplatform.utils.DateTimeTools
import com.drarifen.xggplatform.utils.DeviceUtil

/**
 * The View side of ResumeContract: the presenter calls showResume with the loaded data and
 * showSatus or showError on other outcomes.
 */
class ResumeActivity : BaseMVPActivity<ResumePresenter>(), ResumeContract.View {
    var isPlay = false
    /**
     * Set each time row 0 is bound, so it points at the player view inside the most recently bound
     * info row.
     */
    var videoplayer: JzvdStd? = null
    override fun getPresenter(): ResumePresenter = ResumePresenter()
    override fun getLayout(): Int = R.layout.layout_user_resume
    var isLike = false
    /**
     * Stays 0 until showResume runs, so the preview button sends 0 if it is pressed before the
     * resume has loaded.
     */
    var uid = 0
    /**
     * Every row holds the same MyResumeData, and the number given to each row selects its section
     * layout in initAdapter. For example, the row built with 3 draws the school section from
     * t.resume. The adapter is a safe call, so the rows are dropped if initAdapter has not run
     * yet.
     */
    override fun showResume(t: MyResumeData) {
        uid = t.user.id
        val list = mutableListOf<DataType<Any>>()
        list.add(DataType<Any>(0, "", "", t))
        list.add(DataType<Any>(1, "", "", t))
        list.add(DataType<Any>(2, "", "", t))
        list.add(DataType<Any>(3, "", "", t))
        list.add(DataType<Any>(4, "", "", t))
        adapter?.addDatas(list)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Shared by the toolbar home item and the back key. It returns result code 1000 with the text
     * 修改成功 under Config.KEY, shows the same text in a Snackbar, then closes the screen.
     */
    fun showSubmit() {
        val intent = Intent()
        val bundle = Bundle()
        bundle.putString(Config.KEY, "修改成功")
        intent.putExtras(bundle)
        setResult(1000, intent)
        showError("修改成功")
        finish()
    }

    override fun init() {
        // The toolbar must be installed as the action bar before the title is set and before home
        // clicks reach onOptionsItemSelected.
        setSupportActionBar(findViewById<Toolbar>(R.id.toolsBar))
        title = "我的简历"
        initAdapter()
        // The preview is the resume screen companies open, given my own user id.
        findViewById<Button>(R.id.button).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt(Config.KEY, uid)
            startToActivity(HomeResumeActivity::class.java, bundle)
        }
        // Runs last, after initAdapter has created the adapter, because showResume only reaches
        // the list through that adapter.
        mPresenter.getResume()
    }

    override fun submit() {

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home item sets the result and finishes here, before the default handling runs.
            android.R.id.home -> {
                showSubmit()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    var adapter: MultiItemCommonAdapter<DataType<Any>>? = null
    /**
     * Builds the section list. getItemViewType uses each row's type number, and getLayoutId turns
     * that number into a layout; any number outside 0 to 4 falls back to the info layout. The
     * adapter starts empty, and showResume fills it.
     */
    fun initAdapter() {
        val data = ArrayList<DataType<Any>>()
        val mls = object : MultiItemTypeSupport<DataType<Any>> {
            override fun getItemViewType(position: Int, t: DataType<Any>): Int {
                return t.type
            }

            override fun getLayoutId(itemType: Int): Int {
                return when (itemType) {
                    0 -> R.layout.layout_user_resume_info

                    1 -> R.layout.layout_user_resume_intention

                    2 -> R.layout.layout_user_resume_merit

                    3 -> R.layout.layout_user_resume_schools_history

                    4 -> R.layout.layout_user_resume_job_history
                    else -> R.layout.layout_user_resume_info
                }
            }
        }
        adapter = object : MultiItemCommonAdapter<DataType<Any>>(this, data, mls) {
            // Runs each time a row is bound, so every view it fills must be reset here rather than
            // kept from an earlier bind. A row without a payload is left blank.
            override fun convert(holder: ViewHolder, t: DataType<Any>, position: Int) {
                //region 基本信息
                if (t.t == null) {
                    return
                }
                when (getItemViewType(position)) {
                    0 -> {
                        val info = t.t as MyResumeData
                        holder.setText(R.id.name, info.user?.username)
                        holder.setText(R.id.year, DateTimeTools.getYear(info.user.birthday) + "岁")
                        holder.setText(R.id.cmAndKg, info.resume?.height?.toString() + "CM  " + info.resume?.weight?.toString() + "KG")
                        holder.setText(R.id.sanWei, info.resume?.getBWH())
                        holder.setText(R.id.shoeSize, info.resume?.shoe_size?.toString())
                        holder.setAvatarUrl(R.id.avatar, info.user?.avatar)
                        // Copies the user fields and the resume fields one by one into a new
                        // InfoUserData, because UserInfoActivity receives that type as a
                        // Serializable under Config.KEY rather than the MyResumeData shown here.
                        holder.setOnClickListener(R.id.ivEdit, View.OnClickListener {
                            val data = InfoUserData()
                            val userBean = InfoUserData.UserBean()
                            val resumeBean = InfoUserData.ResumeBean()
                            userBean.avatar = info.user.avatar
                            userBean.birthday = info.user.birthday
                            userBean.id = info.user.id
                            userBean.label = info.user.label
                            userBean.sex = info.user.sex
                            userBean.username = info.user.username
                            userBean.location = info.user.location
                            userBean.address = info.user.address
                            userBean.age = info.user.age

                            resumeBean.id = info.resume.id
                            resumeBean.weight = info.resume.weight
                            resumeBean.setBWH(info.resume.getBWH())
                            resumeBean.height = info.resume.height
                            resumeBean.shoe_size = info.resume.shoe_size
                            resumeBean.description = info.resume.description
                            resumeBean.salary_begin = info.resume.salary_begin
                            resumeBean.salary_end = info.resume.salary_end
                            resumeBean.image = info.resume.image

                            resumeBean.jobs = info.resume.jobs
                            resumeBean.city = info.resume.city
                            resumeBean.is_fulltime = info.resume.is_fulltime

                            resumeBean.school_name = info.resume.school_name
                            resumeBean.school_begin = info.resume.school_begin
                            resumeBean.school_end = info.resume.school_end
                            resumeBean.school_major = info.resume.school_major
                            resumeBean.school_level = info.resume.school_level

                            resumeBean.work_experience = info.resume.work_experience
                            resumeBean.wish = info.resume.wish
                            resumeBean.video = info.resume.video
                            data.resume = resumeBean
                            data.user = userBean
                            val bundle = Bundle()
                            bundle.putSerializable(Config.KEY, data)
                            startToActivity(UserInfoActivity::class.java, 1000, bundle)
                        })

                        val view = holder.getView<LinearLayout>(R.id.tagLayout)
                        // Clears the labels from the previous bind first; otherwise rebinding the
                        // row would add every label again.
                        view.removeAllViews()
                        if (info.user.label != null) {
                            for (string in info.user.label) {
                                val inflate = View.inflate(mContext, R.layout.layout_home_label, null)
                                val text = inflate.findViewById<TextView>(R.id.text)
                                text.text = string
                                view.addView(inflate)
                            }
                        }

                        // Copies the URLs into a local list so the thumbnail adapter and the photo
                        // viewer share one list; a null image list gives an empty strip.
                        val images = ArrayList<String>()
                        if (info.resume.image != null) {
                            for (s in info.resume.image) {
                                images.add(s)
                            }
                        }
                        val list = holder.getView<RecyclerView>(R.id.modelImgList)
                        val imageAdapter = object : BaseCommonAdapter<String>(mContext, R.layout.layout_user_album_item, images) {
                            override fun convert(holder: ViewHolder?, t: String?, position: Int) {
                                var imageView = holder?.getView<ImageView>(R.id.model_img)
                                // Each thumbnail is decoded at 350 by 350 with a center crop, then
                                // wrapped in a drawable with 8 dp rounded corners.
                                val options = RequestOptions().override(350, 350).centerCrop()
                                Glide.with(mContext).asBitmap().load(t).apply(options).into(object : SimpleTarget<Bitmap>() {
                                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                        val drawable = RoundedBitmapDrawableFactory.create(mContext!!.resources, resource)
                                        drawable.cornerRadius = DeviceUtil.dp2px(8f).toFloat()
                                        imageView?.setImageDrawable(drawable)
                                    }

                                    override fun onLoadFailed(errorDrawable: Drawable?) {
                                        super.onLoadFailed(errorDrawable)
                                    }
                                })
                                // Sends a copy of every image URL under Config.VALUE and the
                                // tapped index under Config.KEY, so the viewer opens at the photo
                                // that was tapped.
                                imageView?.setOnClickListener {
                                    val list = ArrayList<String>(images)
                                    val bundle = Bundle()
                                    bundle.putStringArrayList(Config.VALUE, list)
                                    bundle.putInt(Config.KEY, position)
                                    startToActivity(PhotosViewActivity::class.java, bundle)
                                }
                            }
                        }
                        val manager = LinearLayoutManager(mContext)
                        manager.orientation = LinearLayoutManager.HORIZONTAL
                        list.layoutManager = manager
                        list.adapter = imageAdapter


                        videoplayer = holder.getView<JzvdStd>(R.id.videoplayer)
                        // The fullscreen button is hidden on every bind, whether or not a video is
                        // present.
                        videoplayer?.fullscreenButton?.visibility = View.GONE
                        if (!TextUtils.isEmpty(info.resume.video)) {
                            holder.getView<View>(R.id.layoutVideo).visibility = View.VISIBLE
                            videoplayer?.visibility = View.VISIBLE
                            videoplayer?.setUp(info.resume.video, "", 1)
                            // The thumbnail is loaded from the video URL with a query suffix
                            // added; thumbImageView is force-unwrapped here.
                            Glide.with(mContext).load(info.resume.video + "?vframe/jpg/offset/2").into(videoplayer?.thumbImageView!!)
                        } else {
                            videoplayer?.visibility = View.GONE
                        }
                    }
                    //endregion

                    //region 求职意向
                    1 -> {
                        val info = t.t as MyResumeData
                        // Joins the jobs with commas and no trailing comma, so ["a", "b"] becomes
                        // "a,b". A null list leaves the text empty.
                        var jobContent = ""
                        if (info.resume.jobs != null) {
                            for (i in 0 until info.resume.jobs.size) {
                                if (i == info.resume.jobs.size - 1) {
                                    jobContent += info.resume.jobs[i]
                                } else {
                                    jobContent += "${info.resume.jobs[i]},"
                                }
                            }
                        }
                        var fuliContent = ""
                        // Each wish entry must be a decimal integer string, because
                        // Integer.parseInt throws NumberFormatException otherwise. The number is
                        // turned into a welfare name and joined the same way as the jobs.
                        if (info.resume.wish != null) {
                            for (i in 0 until info.resume.wish.size) {
                                if (i == info.resume.wish.size - 1) {
                                    fuliContent += BaseInfoConfig.getWelfare(Integer.parseInt(info.resume.wish[i]))

                                } else {
                                    fuliContent += "${BaseInfoConfig.getWelfare(Integer.parseInt(info.resume.wish[i]))},"
                                }
                            }
                        }
                        // Passes 未填写 to setText, the same text the salary branch writes when a
                        // value is missing.
                        holder.setText(R.id.jobTitle, jobContent, "未填写")
                        holder.setText(R.id.loaction, info.user?.address, "未填写")
                        holder.setText(R.id.fuli, fuliContent, "未填写")
                        val beginMoney = info.resume.salary_begin
                        val endMoney = info.resume.salary_end
                        // The salary shows only when both ends are present and the end is not the
                        // literal text "null". Both ends are converted with toInt, so they must be
                        // numeric. The output has the form "X-Y月", where X and Y come from
                        // BaseInfoConfig.getMoney.
                        if (!TextUtils.isEmpty(beginMoney) && !TextUtils.isEmpty(endMoney) && endMoney != "null") {
                            holder.setText(R.id.money, "${BaseInfoConfig.getMoney(beginMoney.toInt())}-${BaseInfoConfig.getMoney(endMoney.toInt())}月")
                        } else {
                            holder.setText(R.id.money, "未填写")
                        }
                        // The add icon and the edit icon open the same editor with the same
                        // bundle: the whole MyResumeData under Config.VALUE and the section title
                        // under Config.KEY.
                        holder.setOnClickListener(R.id.ivAdd, View.OnClickListener {
                            val bundle = Bundle()
                            bundle.putSerializable(Config.VALUE, info)
                            bundle.putString(Config.KEY, "求职意向")
                            startToActivity(JobIntentionActivity::class.java, 1000, bundle)
                        })
                        holder.setOnClickListener(R.id.ivEdit, View.OnClickListener {
                            val bundle = Bundle()
                            bundle.putSerializable(Config.VALUE, info)
                            bundle.putString(Config.KEY, "求职意向")
                            startToActivity(JobIntentionActivity::class.java, 1000, bundle)
                        })

                    }
                    //endregion

                    //region 自我介绍
                    2 -> {
                        val info = t.t as MyResumeData
                        holder.setText(R.id.content, info.resume?.description)
                        // Only the description string is sent, not the whole resume.
                        holder.setOnClickListener(R.id.ivEdit, View.OnClickListener {
                            val bundle = Bundle()
                            bundle.putSerializable(Config.VALUE, info.resume?.description)
                            bundle.putString(Config.KEY, "自我介绍")
                            startToActivity(SelfIntroductionActivity::class.java, 1000, bundle)
                        })
                    }
                    //endregion

                    //region 教育经历
                    3 -> {
                        val info = t.t as MyResumeData
                        holder.setText(R.id.schoolName, info.resume?.school_name, "未填写");
                        holder.setText(R.id.major, info.resume?.school_major, "未填写")
                        // school_level is force-unwrapped, so binding this row throws if resume or
                        // school_level is null.
                        holder.setText(R.id.education, BaseInfoConfig.getEduName(info.resume?.school_level!!), "未填写")
                        holder.setOnClickListener(R.id.ivEdit, View.OnClickListener {
                            val bundle = Bundle()
                            bundle.putSerializable(Config.VALUE, info);
                            bundle.putString(Config.KEY, "教育经历")
                            startToActivity(EducationActivity::class.java, 1000, bundle)
                        })

                    }
                    //endregion

                    //region 工作经历
                    4 -> {
                        // Only the resume part of the payload is used here; the work entries are
                        // comma-joined the same way as the jobs.
                        val info = (t.t as MyResumeData).resume;
                        var workContent = "";
                        if (info.work_experience != null) {
                            for (i in 0 until info.work_experience.size) {
                                if (i == info.work_experience.size - 1) {
                                    workContent += info.work_experience[i];
                                } else {
                                    workContent += "${info.work_experience[i]},";
                                }
                            }
                        }
                        holder.setText(R.id.content, workContent);
                        holder.setOnClickListener(R.id.ivEdit, View.OnClickListener {
                            var bundle = Bundle()
                            // The editor receives the joined string, not the list, so entries that
                            // contain commas cannot be told apart afterwards.
                            bundle.putSerializable(Config.VALUE, workContent);
                            bundle.putString(Config.KEY, "工作经验");
                            startToActivity(WorkExperienceActivity::class.java, 1000, bundle);
                        })
                    }
                }
            }
        }
        // The list is vertical; the rows are stacked in the order showResume added them.
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).adapter = adapter
    }

    /**
     * Holds alpha at 1 for 3000 ms. When the animation starts the view is made visible, and when
     * it ends the view is set to GONE.
     */
    fun animPlay(view: View) {
        val animtor = ObjectAnimator.ofFloat(view, "alpha", 1f, 1f);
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
     * The request code is not checked, so any editor result that is not cancelled and carries data
     * is handled here. Key 个人信息 does nothing, key 姓名 is patched in place, and any other key
     * reloads the resume through the presenter. For example, a result keyed 教育经历 triggers
     * getResume.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_CANCELED) {
            if (data != null) {
                val key = data.getStringExtra(Config.KEY)
                val value = data.getStringExtra(Config.VALUE)
                when (key) {
                    "个人信息" -> {
                        return
                    }
                    "姓名" -> {
                        // Writes the name into the resume row 0 shows, in place instead of refetching.
                        (adapter?.get(0)?.t as MyResumeData?)?.user?.username = value
                        adapter?.notifyDataSetChanged()
                        return
                    }
                }
                mPresenter.getResume()
            }
        }
    }

    override fun showSatus(s: StatusError?, text: String?) {
        // Only statuses other than STATUS_SUEESS show their text; a success stays silent.
        if (s != StatusError.STATUS_SUEESS) showError(text);
    }

    override fun showError(text: String?) {
        // Anchored on R.id.layout; text is force-unwrapped, so a null message throws.
        Snackbar.make(findViewById<View>(R.id.layout), text!!, Snackbar.LENGTH_SHORT).show()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key sets the result and finishes here, and then the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showSubmit()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        // Stops every JZVideo player before the screen loses focus, so the resume video does not
        // keep playing in the background.
        Jzvd.releaseAllVideos()
        super.onPause()
    }

    override fun onBackPressed() {
        // If the video player handles the back press itself, the screen stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }
}
