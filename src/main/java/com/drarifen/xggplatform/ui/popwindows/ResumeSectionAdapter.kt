/*
 * Fills the resume sheet's rows. Each row's type number picks both its layout in
 * ResumeSectionTypeSupport and its branch in convert, and the ResumeInfoData the row carries
 * supplies the fields. Type 5, and any other type without a branch here, keeps its layout as
 * inflated. The type 0 header builds a horizontal list of the resume's image URLs, and
 * ResumeImageAdapter loads each URL as a square bitmap with rounded corners. The type 6 row sets
 * up a JzvdStd player and loads a thumbnail taken from the same video URL.
 */
package com.drarifen.xggplatform.ui.popwindows

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.jzvd.JzvdStd

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.BaseInfoConfig
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.bean.ResumeInfoData
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemTypeSupport
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.utils.DateTimeTools
import com.drarifen.xggplatform.utils.DeviceUtil

class ResumeSectionAdapter(context: Context?, datas: MutableList<DataType<Any>>, multiItemTypeSupport: MultiItemTypeSupport<DataType<Any>>) :
        MultiItemCommonAdapter<DataType<Any>>(context, datas, multiItemTypeSupport) {
    /**
     * Binds each section as home/user/resume/ResumeActivity does; the placeholder rows built before
     * the resume arrives carry no data and stay as inflated. The album goes to ResumeImageAdapter.
     */
    override fun convert(holder: ViewHolder?, t: DataType<Any>?, position: Int) {
        // A null row or a null payload returns here. A payload of another type makes the `as` cast
        // throw ClassCastException. Getting past this line means t is non-null, which the `t!!`
        // below relies on.
        val info = t?.t as ResumeInfoData? ?: return
        when (t!!.type) {
            0 -> {
                holder?.setAvatarUrl(R.id.avatat, info.user.avatar)
                holder?.setText(R.id.name, info.user.username)
                // The row shows whatever DateTimeTools.getYear returns for the birthday, followed
                // by 岁.
                holder?.setText(R.id.year, "${DateTimeTools.getYear(info.user.birthday)}岁")
                // For example, height 170 and weight 50 give "170CM  50KG", with two spaces
                // between the values.
                holder?.setText(R.id.cmAndKg, "${info.resume.height}CM  ${info.resume.weight}KG")
                holder?.setText(R.id.sanWei, info.resume.BWH)
                holder?.setText(R.id.shoeSize, info.resume.shoe_size)
                val tag = holder?.getView<LinearLayout>(R.id.tagLayout)
                // A recycled row still holds the label chips of its last bind, so they are cleared
                // before new ones are added. Otherwise the chips would pile up.
                tag?.removeAllViews()
                // A null label list adds no chips.
                info.user.label?.forEach {
                    val view = View.inflate(mContext, R.layout.layout_home_label, null)
                    view.findViewById<TextView>(R.id.text).text = it
                    tag?.addView(view)
                }
                val album = holder?.getView<RecyclerView>(R.id.albumList)
                // Each bind creates a new horizontal layout manager and a new image adapter, so
                // the album always reflects the current payload.
                val manager = LinearLayoutManager(mContext)
                manager.orientation = LinearLayoutManager.HORIZONTAL
                album?.layoutManager = manager
                album?.adapter = ResumeImageAdapter(mContext, R.layout.layout_user_album_item, info.resume.image ?: listOf())
            }
            1 -> {
                // The three-argument setText calls pass "未填写" alongside the value, as the fields
                // in sections 3 and 4 also do.
                holder?.setText(R.id.jobTitle, BaseInfoConfig.getDataToString(info.resume.jobs ?: listOf()), "未填写")
                holder?.setText(R.id.loaction, info.user.location, "未填写")
                holder?.setText(R.id.fuli, BaseInfoConfig.getWelfare(info.resume.wish ?: listOf()), "未填写")
                // Only when both salary ends are non-empty are they parsed with toInt. That call
                // throws NumberFormatException on text that is not an integer.
                if (!TextUtils.isEmpty(info.resume.salary_begin) && !TextUtils.isEmpty(info.resume.salary_end)) {
                    // For example, "3000" and "5000" become getMoney(3000) and getMoney(5000),
                    // joined by a single space.
                    holder?.setText(R.id.money, "${BaseInfoConfig.getMoney(info.resume.salary_begin.toInt())} ${BaseInfoConfig.getMoney(info.resume.salary_end.toInt())}", "未填写")
                } else {
                    // Otherwise the raw strings are joined by a space. For example, "3000" and ""
                    // give "3000 ", and two empty strings give a single space.
                    holder?.setText(R.id.money, "${info.resume.salary_begin} ${info.resume.salary_end}", "未填写")
                }
            }
            // The description is passed without the "未填写" argument that the other sections use.
            2 -> holder?.setText(R.id.content, info.resume.description)
            3 -> {
                holder?.setText(R.id.schoolName, info.resume.school_name, "未填写")
                holder?.setText(R.id.major, info.resume.school_major, "未填写")
                holder?.setText(R.id.education, BaseInfoConfig.getEduName(info.resume.school_level), "未填写")
            }
            // The work-experience entries are combined into one text by
            // BaseInfoConfig.getDataToString, and a null list becomes an empty one.
            4 -> holder?.setText(R.id.content, BaseInfoConfig.getDataToString(info.resume.work_experience ?: listOf()), "未填写")
            6 -> {
                val videoplayer = holder?.getView<JzvdStd>(R.id.videoplayer)
                videoplayer?.fullscreenButton?.visibility = View.GONE
                videoplayer?.setUp(info.resume.video, "", JzvdStd.SCREEN_NORMAL)
                // The thumbnail URL is the video URL with "?vframe/jpg/offset/2" appended. The
                // `!!` throws if the row has no player view.
                Glide.with(mContext).load(info.resume.video + "?vframe/jpg/offset/2").into(videoplayer?.thumbImageView!!)
            }
        }
    }
}

//简历图片列表，加载圆角图片
class ResumeImageAdapter(context: Context?, layoutId: Int, datas: List<String>) :
        BaseCommonAdapter<String>(context, layoutId, datas) {
    /**
     * Each item is one image URL from the resume's image list.
     */
    override fun convert(holder: ViewHolder?, t: String?, position: Int) {
        val imageView = holder?.getView<ImageView>(R.id.iv_image)
        // Images are decoded at 350x350 px and center-cropped, so the rounded corners sit on a
        // square bitmap.
        val options = RequestOptions()
                .override(350, 350)
                .centerCrop()
        // The image is loaded as a Bitmap because RoundedBitmapDrawableFactory needs one. The
        // custom target then sets the image view itself; it keeps its request on the view, so a
        // load into a reused row cancels the one before.
        Glide.with(mContext).asBitmap().load(t).apply(options).into(object : ViewTarget<ImageView, Bitmap>(imageView!!) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // The rounded drawable is built from the application resources of the adapter's
                // context, which must be non-null at this point.
                val drawable = RoundedBitmapDrawableFactory.create(mContext!!.resources, resource)
                // The 8 dp radius is turned into pixels, e.g. 24 px at density 3.
                drawable.cornerRadius = DeviceUtil.dp2px(8f).toFloat()
                imageView?.setImageDrawable(drawable)
            }

            // On failure the image view is emptied, so no earlier picture stays in a reused row.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                imageView?.setImageDrawable(errorDrawable)
            }
        })
    }
}
