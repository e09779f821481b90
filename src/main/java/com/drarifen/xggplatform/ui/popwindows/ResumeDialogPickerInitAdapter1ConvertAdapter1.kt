package com.drarifen.xggplatform.ui.popwindows

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemCommonAdapter
import com.drarifen.xggplatform.ui.adapter.MultiItemTypeSupport
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.utils.DeviceUtil

class ResumeDialogPickerInitAdapter1(context: Context?, datas: MutableList<DataType<Any>>, multiLinkageSelect: MultiItemTypeSupport<DataType<Any>>) :
        MultiItemCommonAdapter<DataType<Any>>(context, datas, multiLinkageSelect) {
    override fun convert(holder: ViewHolder?, t: DataType<Any>?, position: Int) {
    }
}

//简历图片列表，加载圆角图片
class ResumeImageAdapter(context: Context?, layoutId: Int, datas: List<String>) :
        BaseCommonAdapter<String>(context, layoutId, datas) {
    override fun convert(holder: ViewHolder?, t: String?, position: Int) {
        val imageView = holder?.getView<ImageView>(R.id.iv_image)
        // Images are decoded at 350x350 px and center-cropped, so the rounded corners sit on a
        // square bitmap.
        val options = RequestOptions()
                .override(350, 350)
                .centerCrop()
        // The image is loaded as a Bitmap because RoundedBitmapDrawableFactory needs one. The
        // custom target then sets the image view itself.
        Glide.with(mContext).asBitmap().load(t).apply(options).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val drawable = RoundedBitmapDrawableFactory.create(mContext!!.resources, resource)
                // The 8 dp radius is turned into pixels, e.g. 24 px at density 3.
                drawable.cornerRadius = DeviceUtil.dp2px(8f).toFloat()
                imageView?.setImageDrawable(drawable)
            }

            // On failure the image view is left unchanged.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
            }
        })
    }
}
