/*
 * Shows one person's resume, loaded by the id passed in the launching Intent. init reads that id
 * and asks ResumePresenter for the resume, then sets up a multi-type list adapter. When the
 * presenter calls showResume, the ResumeInfoData fills the list and wires the follow, chat and
 * call buttons. Every list row carries the same ResumeInfoData, and its type picks which section
 * layout is inflated and bound. Any embedded Jzvd video is released on pause, and back presses go
 * to the player first.
 */
package com.drarifen.xggplatform.ui.mvp.home.user.resume

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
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
import com.drarifen.xggplatform.base.PermissionsResultListener
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.bean.ResumeInfoData
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemTypeSupport
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.ui.mvp.common.PhotosViewActivity
import com.drarifen.xggplatform.utils.DateTimeTools
import com.drarifen.xggplatform.utils.DeviceUtil
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import kotlinx.android.synthetic.main.layout_resume_home.*

class ResumeActivity : BaseMVPActivity<ResumePresenter>() ,ResumeContract.View {

    // Section list adapter for the screen. It stays null until initAdapter runs, so showResume's
    // adapter?. calls add nothing before then.
    var adapter: MultiItemCommonAdapter<DataType<Any>>? = null

    // Resume id read from the Intent extras under Config.KEY. It stays 0 when the Intent has no
    // extras.
    var id: Int = 0
    // Id of the resume's user, set in showResume and passed to toggleFollow.
    var uid: Int = 0
    // Local follow state, seeded from user.following and flipped by showToggleFollow to choose the
    // like icon.
    var isLike = false
    // Chat id of the user for RongIM. An empty value blocks the chat button.
    var uuid: String = ""
    // Player found in the video row (type 6); it stays null when the resume has no video.
    var videoplayer: JzvdStd?=null
    // Number put into the tel: URI for the dial Intent.
    var phone: String = ""

    // Fills the screen from the loaded resume. It sets the follow state and icon, builds the
    // section rows and wires the like, chat and call clicks. The d.user!! and d.resume!! calls
    // throw if either part is missing.
    override fun showResume(d: ResumeInfoData) {

        uid = d.user!!.id
        if (!d.user!!.following) {//收藏
            isLike = false
            // setCompoundDrawablesRelativeWithIntrinsicBounds needs API 17, so on older devices
            // isLike is updated but the icon is not.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                like.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_like_def, 0, 0) //给TextView添加位于驱动之上的图片
            }
        } else {
            isLike = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                like.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_compy_like_sel, 0, 0) //给TextView添加位于驱动之上的图片
            }

        }
            // Every row holds the same d; only its type differs. Without a video this gives 6 rows
            // of types 0..5. With a video it gives 7 rows, with type 6 (the player) placed first.
            var data=ArrayList<DataType<Any>>()
            if (TextUtils.isEmpty(d.resume!!.video)){
                data.add(DataType<Any>(0, "", d))
                data.add(DataType<Any>(1, "", d))
                data.add(DataType<Any>(2, "", d))
                data.add(DataType<Any>(3, "", d))
                data.add(DataType<Any>(4, "", d))
                data.add(DataType<Any>(5, "", d))
            }else{
                data.add(DataType<Any>(6, "", d))
                data.add(DataType<Any>(0, "", d))
                data.add(DataType<Any>(1, "", d))
                data.add(DataType<Any>(2, "", d))
                data.add(DataType<Any>(3, "", d))
                data.add(DataType<Any>(4, "", d))
                data.add(DataType<Any>(5, "", d))
            }

            adapter?.addDatas(data)
            adapter?.notifyDataSetChanged()

            like.setOnClickListener {
                // The presenter's result comes back through showToggleFollow, which flips isLike
                // and the icon.
                mPresenter.toggleFollow(uid)
            }
            uuid = d.user!!.rong_uuid
            phone = d.user!!.phone
            chat.setOnClickListener {
                // With no chat id a Snackbar explains the problem and no conversation is opened.
                if (TextUtils.isEmpty(uuid)) {
                    showError("这条招聘信息获取不到 uuid ！无法聊天")
                } else {

                    val bundle = Bundle()
                    bundle.putInt(Config.USER_ID, d.resume!!.id)
                    bundle.putString(Config.UU_ID, uuid)
                    // Opens a private RongIM conversation with uuid as the target and the username
                    // as the title. The extras bundle carries the resume id and uuid.
                    RongIM.getInstance().startConversation(
                            this@ResumeActivity,
                            Conversation.ConversationType.PRIVATE,
                            uuid,
                            d.user!!.username,
                            bundle
                    )
                }
            }

        send.setOnClickListener {
            // A long Snackbar asks for confirmation first; only its action button starts the dial
            // flow.
            Snackbar.make(findViewById<View>(R.id.layout), "是否拨打电话 ？", Snackbar.LENGTH_LONG).setAction("拨打") {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On Android 6.0 and later the dialer opens only after CALL_PHONE is granted;
                    // a denial does nothing.
                    performRequestPermissions("", arrayOf(android.Manifest.permission.CALL_PHONE), 1000, object : PermissionsResultListener{
                        @SuppressLint("MissingPermission")
                        override fun onPermissionGranted() {
                            var intent = Intent(Intent.ACTION_DIAL)
                            var uri = Uri.parse("tel:" + phone)
                            intent.setData(uri)
                            startActivity(intent)
                        }
                        override fun onPermissionDenied() {
                        }
                    })
                } else {
                    // Below Android 6.0 runtime permissions don't exist, so the dialer opens
                    // straight away.
                    var intent = Intent(Intent.ACTION_DIAL)
                    var uri = Uri.parse("tel:" + phone)
                    intent.setData(uri)
                    startActivity(intent)
                }
            }.show()
        }
    }

    // Called after a follow toggle succeeds. It flips the local state instead of reading it back
    // from the server, so it relies on isLike matching the server before the call.
    override fun showToggleFollow() {
        if (isLike) {
            isLike = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                like.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_like_def, 0, 0) //给TextView添加位于驱动之上的图片
            }
        } else {
            isLike = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                like.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_compy_like_sel, 0, 0) //给TextView添加位于驱动之上的图片
            }

        }
    }

    override fun getPresenter(): ResumePresenter {

        return ResumePresenter()
    }

    // Shows the message in a short Snackbar on the layout root. text must be non-null, since the
    // !! throws otherwise.
    override fun showError(text: String?) {
        val view = findViewById<View>(R.id.layout)
        Snackbar.make(view, text!!, Snackbar.LENGTH_SHORT).show()
    }

    // Reads the resume id and requests the resume from the presenter. With no extras, no request
    // is made.
    fun getintentData() {
        if (intent.extras != null) {
            id = intent.extras.getInt(Config.KEY)
            Log.w("Tt ID ",id.toString())
            mPresenter.getResume(id)
        }
    }



    // Sets the toolbar and title, then requests the resume before building the adapter.
    override fun init() {
        setSupportActionBar(findViewById<View>(R.id.toolsBar) as Toolbar)
        title = "简历"
        getintentData()
        initAdapter()

    }

    // Builds the vertical section list. MultiItemTypeSupport maps each row's DataType.type to a
    // layout, and convert binds the shared ResumeInfoData for that section.
    fun initAdapter() {
        val data = ArrayList<DataType<Any>>()

        val mls = object : MultiItemTypeSupport<DataType<Any>> {
            override fun getItemViewType(position: Int, t: DataType<Any>): Int {
                return t.type
            }
            override fun getLayoutId(itemType: Int): Int {
                // 0 user info, 1 job intention, 2 about, 3 education, 4 work experience, 5 the hot
                // section, 6 video. Any other type falls back to layout_user_resume_info.
                return when (itemType) {
                    0 ->R.layout.layout_resume_user_info
                1->R.layout.layout_resume_job_intention_issuer
                2->R.layout.layout_resume_about
                3->R.layout.layout_resume_education
                4->R.layout.layout_resume_work_experience
                5->R.layout.layout_resume_hot
                6->R.layout.layout_user_jobs_video
                    else -> R.layout.layout_user_resume_info
                }
            }

        }
        adapter = object : MultiItemCommonAdapter<DataType<Any>>(this,data,mls) {
            override fun convert(holder: ViewHolder, t: DataType<Any>, position: Int) {
                // Rows without a payload are left as inflated.
                if (t.t == null) return
                // Type 5 has no branch here, so its layout is shown without any bound data.
                when (getItemViewType(position)) {
                    0 -> {
                        val d = t.t as ResumeInfoData?
                        //图片列表
                        val list = if (d!!.resume!!.image != null) d.resume!!.image as ArrayList<String> else arrayListOf<String>()
                        holder.setAvatarUrl(R.id.avatat, d.user!!.avatar)
                    holder.setText(R.id.name, d.user?.username?.toString())
                    if (d.user != null) holder.setText(R.id.year, "${DateTimeTools.getYear(d.user!!.birthday)}岁")
                    holder.setText(R.id.cmAndKg, "${d.resume?.height.toString()}CM  ${d.resume?.weight.toString()}KG")
                    holder.setText(R.id.sanWei, d.resume?.BWH?.toString())
                    holder.setText(R.id.shoeSize, d.resume?.shoe_size?.toString())
                    val tag = holder.getView(R.id.tagLayout) as LinearLayout//标签
                    // Holders are recycled, so old label views are cleared before the current
                    // labels are inflated to stop tags piling up.
                    tag.removeAllViews()
                    if (d.user!!.label != null) {
                        for (item in d.user!!.label!!) {
                            val view: View = View.inflate(mContext, R.layout.layout_home_label, null)
                            val tv = view.findViewById<TextView>(R.id.text)
                            tv.text = item
                            tag.addView(view)
                        }
                    }



                        //              相册列表
                            val mAlbumList = holder.getView(R.id.albumList) as RecyclerView//相册列表
                            // Nested horizontal album list, one item per URL in list.
                            val albumAdapter = object : BaseCommonAdapter<String>(mContext, R.layout.layout_user_album_item, list) {
                                override fun convert(albumHolder: ViewHolder?, url: String?, position: Int) {
                                    val iv = if (albumHolder != null) albumHolder.getView(R.id.image) as ImageView else null
                                    // Each image is decoded at 350x350 with centre crop, then
                                    // wrapped in a rounded drawable with 8dp corners before it
                                    // reaches the ImageView.
                                    val options = RequestOptions().override(350, 350).centerCrop()
                                    Glide.with(mContext).asBitmap().load(url).apply(options).into(object : SimpleTarget<Bitmap>() {
                                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                            val drawable = RoundedBitmapDrawableFactory.create(mContext!!.resources, resource)
                                            drawable.cornerRadius = DeviceUtil.dp2px(8f).toFloat()
                                            iv?.setImageDrawable(drawable)

                                            fun onLoadFailed(errorDrawable: Drawable?) {
                                                super.onLoadFailed(errorDrawable)
                                            }
                                        }
                                    })
                                    // Tapping a photo opens PhotosViewActivity with a copy of the
                                    // whole album and the tapped position. For example, tapping
                                    // the third image passes index 2.
                                    iv?.setOnClickListener {
                                        val bundle = Bundle()
                                        val list = list.toMutableList() as java.util.ArrayList<String>
                                        bundle.putStringArrayList(Config.VALUE, list)
                                        bundle.putInt(Config.KEY, position)
                                        startToActivity(PhotosViewActivity::class.java, bundle)
                                    }
                                }
                            }
                            val layoutManager = LinearLayoutManager(mContext)
                            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                            mAlbumList.layoutManager = layoutManager
                            mAlbumList.adapter = albumAdapter
                    }
                    1-> {
                        val d = t.t as ResumeInfoData?
                        var str: String = ""
                        // Joins the wished jobs with commas and no trailing comma. For example,
                        // ["a","b","c"] gives "a,b,c".
                        if (d!!.resume!!.jobs != null) {
                            for (i in 0 until d.resume!!.jobs.size) {
                                if (d.resume!!.jobs != null) {
                                    if (i == d.resume!!.jobs.size - 1) {
                                        str += d.resume!!.jobs[i]
                                    } else {
                                        str += d.resume!!.jobs[i]+ ","
                                    }
                                }
                            }

                        }
                        // The three-argument setText shows "未填写" when there is nothing to show.
                        holder.setText(R.id.jobTitle, str, "未填写")
                        holder.setText(R.id.loaction, d.user!!.location?.toString(), "未填写")
                        if (d.resume!!.wish != null) {
                            // The wish value is turned into display text by
                            // BaseInfoConfig.getWelfare; when wish is null, the field keeps its
                            // current text.
                            holder.setText(R.id.fuli, BaseInfoConfig.getWelfare(d.resume!!.wish), "未填写")
                        }
                        // When both salary bounds are present, each is parsed with toInt and
                        // mapped through BaseInfoConfig.getMoney; a non-numeric value throws
                        // NumberFormatException. Otherwise the raw values are joined with a space.
                        if (!TextUtils.isEmpty(d.resume!!.salary_begin) && !TextUtils.isEmpty(d.resume!!.salary_end)) {
                            val begin = BaseInfoConfig.getMoney(d.resume!!.salary_begin.toInt())
                            val end = BaseInfoConfig.getMoney(d.resume!!.salary_end.toInt())
                            holder.setText(R.id.money, "$begin $end", "未填写")
                        } else {
                            holder.setText(R.id.money, "${d.resume!!.salary_begin?.toString()} ${d.resume!!.salary_end?.toString()}", "未填写")
                        }
                    }
                    2-> {
                        val d = t.t as ResumeInfoData?
                        holder.setText(R.id.content, d!!.resume?.description?.toString())
                    }
                    3 -> {
                        val d = t.t as ResumeInfoData?
                        holder.setText(R.id.schoolName, d!!.resume!!.school_name?.toString(), "未填写")
                        holder.setText(R.id.major, d.resume!!.school_major?.toString(), "未填写")
                        // school_level is mapped to an education name by
                        // BaseInfoConfig.getEduName.
                        holder.setText(R.id.education, BaseInfoConfig.getEduName(d.resume!!.school_level), "未填写")
                    }
                    4 -> {
                        val d = t.t as ResumeInfoData?
                        var desc: String=""
                        // Joins the work-experience entries with commas, with index marking the
                        // last one. When the list is null, the content view is left untouched.
                        if (d!!.resume?.work_experience != null) {
                            var index = 0
                            for (item in d!!.resume!!.work_experience) {

                                if (index == d.resume!!.work_experience.size-1) {
                                    desc +=  item
                                } else {
                                    desc += item + ","
                                }
                                index++

                            }
                            holder.setText(R.id.content, desc, "未填写")
                        }
                    }
                    6->{
                        val d = t.t as ResumeInfoData?
                        if (!TextUtils.isEmpty(d!!.resume!!.video)){
                            // Keeps the player in the videoplayer field and hides its fullscreen
                            // button. It then sets up the video URL and loads a thumbnail through
                            // Glide from that URL with a query suffix appended.
                            videoplayer=holder.getView(R.id.videoplayer) as JzvdStd?
                            videoplayer?.fullscreenButton?.visibility=View.GONE
                            videoplayer?.setUp(d.resume!!.video, "", JzvdStd.SCREEN_NORMAL)
                            Glide.with(mContext).load(d.resume!!.video+"?vframe/jpg/offset/2").into(videoplayer?.thumbImageView!!)
                        }
                    }
                }
            }
        }
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter


    }


    // The view is made visible at the start and hidden when the 3000 ms animation ends. Alpha goes
    // from 1.0 to 1.0, so nothing fades in between.
    fun animPlay(view: View) {
        val animtor = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 1.0f)
        animtor.duration = 3000
        animtor.start()
        animtor.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator?) {
            }

            override fun onAnimationEnd(p0: Animator?) {
                view.visibility = View.GONE
                animtor.cancel()
            }
            override fun onAnimationCancel(p0: Animator?) {
            }
            override fun onAnimationStart(p0: Animator?) {
                view.visibility = View.VISIBLE
            }
        })
    }

    override fun getLayout(): Int {
        return R.layout.layout_resume_home
    }

    // The toolbar's up button closes the screen; super still runs for every item.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    // Any status closes the progress dialog; only a non-success status also shows the text through
    // showError.
    override fun showSatus(s: StatusError?, text: String?) {
        dismissProgressDialog()
        if (s != StatusError.STATUS_SUEESS) {
            showError(text)
        }
    }

    // Stops and releases every Jzvd player so video doesn't keep playing once the screen is no
    // longer in the foreground.
    override fun onPause() {
        Jzvd.releaseAllVideos()
        super.onPause()
    }

    override fun onBackPressed() {
        // When the player handles the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed()
    }
}
