/*
 * Shows one user's video detail page. During init it reads an id from the intent extras under
 * Config.KEY and asks VideoInfoPresenter for the info. The presenter answers through showInfo,
 * which fills in the avatar, name, description and a row of welfare labels. The action buttons
 * open comment, resume and share dialogs, or send a like for the stored id. Playback lifecycle is
 * left to Jzvd: all videos are released on pause, and back presses go to Jzvd first.
 */
package com.drarifen.xggplatform.ui.mvp.video.tosuer.videoinfo

import android.graphics.Color
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.MediaController
import android.widget.TextView

import cn.jzvd.Jzvd

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lemonjun.pickerview.BasePickView
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.BaseInfoConfig
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.VIdeoUserInfoData
import com.drarifen.xggplatform.bean.VideoCommentList
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.ui.popwindows.CommentDialogPicker
import com.drarifen.xggplatform.ui.popwindows.ResumeDialogPicker
import com.drarifen.xggplatform.utils.DeviceUtil
import kotlinx.android.synthetic.main.layout_user_video_info.*

class VideoInfoActivity: BaseMVPActivity<VideoInfoPresenter>(),VideoInfoContract.View,View.OnClickListener{


    // Holds the id taken from the intent; it stays 0 when no extras arrive and is the id sent with
    // a like.
    var id=0


    override fun showInfo(info: VIdeoUserInfoData) {
        // circleCrop makes Glide draw the avatar as a circle inside the avator view.
        val options=RequestOptions().circleCrop()
        Glide.with(this).load(info.avatar).apply(options).into(this.avator)
        name.text=info.username
        content.text=info.description
        // One white, centred TextView is built per welfare code, with its text looked up through
        // BaseInfoConfig.getWelfare. labelLayout is not cleared first, so each call appends its
        // labels after any already there.
        for(welfare in info.welfare){
            val params= ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
            // Gives each label a 16dp gap to its left, converted to pixels for the margin.
            params.leftMargin=DeviceUtil.dp2px(16F)
            val textView=TextView(this)
            textView.text=BaseInfoConfig.getWelfare(welfare)
            textView.setTextColor(Color.WHITE)
            textView.setBackgroundResource(R.drawable.ic_video_label_bg)
            textView.gravity=Gravity.CENTER
            textView.layoutParams=params
            labelLayout.addView(textView)
        }


    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.back->{
                finish()
            }
            R.id.positions->{

            }
            R.id.comment->{
                showComment()
            }
            R.id.share->{
                showShare()
            }
            R.id.like->{
                // Sends a like for the current id with position 0.
                mPresenter.submitLike(id,0,object :VideoInfoContract.CallBackLike{
                    override fun showLike(pos: Int) {
                    }
                })
            }
            R.id.see->{
                showResume()
            }
        }
    }

    // Without extras, id keeps its old value and no info request is made.
    fun getIntentData(){
        if(intent.extras!=null){
            // Bundle.getInt yields 0 when Config.KEY is absent, so a missing key requests info for
            // id 0.
            id=intent.extras.getInt(Config.KEY)
            mPresenter.getInfo(id)
        }
    }
    override fun getPresenter(): VideoInfoPresenter {
        return VideoInfoPresenter()
    }

    override fun init() {
        // The intent is read first, so id is set before any like click can use it.
        getIntentData()
        positions.setOnClickListener(this)
        share.setOnClickListener(this)
        comment.setOnClickListener(this)
        like.setOnClickListener(this)
        see.setOnClickListener(this)
        initPlay()
        play.setImageResource(R.drawable.ic_video_puse)
        play.setOnClickListener{
        }
    }
    fun initPlay(){
        MediaController(this)
    }



    // Each call builds a new cancelable comment dialog whose close button dismisses it; showResume
    // and showShare follow the same pattern.
    fun showComment(){
        val picker=CommentDialogPicker(this)
        picker.isCancelable=true
        picker.setOnClickListener(R.id.close, View.OnClickListener {
            picker.dismiss()
        })
        picker.show()
    }

    fun showResume(){
        val picker=ResumeDialogPicker(this)
        picker.isCancelable=true
        picker.setOnClickListener(R.id.close, View.OnClickListener {
            picker.dismiss()
        })
        picker.show()
    }

    fun showShare(){
        // Share has no dedicated class; it reuses BasePickView with the layout_pop_share layout.
        val picker=BasePickView(this,R.layout.layout_pop_share)
        picker.isCancelable=true
        picker.setOnClickListener(R.id.close, View.OnClickListener {
            picker.dismiss()
        })
        picker.show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home arrow closes the activity; the event is still passed to super
        // afterwards.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // Releasing all videos here stops playback whenever the activity leaves the foreground.
        Jzvd.releaseAllVideos()
        super.onPause()
    }

    override fun onBackPressed() {
        // When Jzvd consumes the press, for example to leave fullscreen, the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getLayout(): Int {
        return R.layout.layout_user_video_info
    }

    override fun showCommentList(comments: List<VideoCommentList>) {

    }

    override fun showError(text: String?) {

    }

    override fun showSatus(s: StatusError?, text: String?) {

    }
}
