/*
 * Shows videos handed over in the launching intent as a vertical pager, one full-height page per
 * video. Each page has a player, a cover, labels, a like button, a comment box, and buttons that
 * open comment, job-listing and share dialogs. init builds the adapter over the shared data list,
 * then loads the intent and scrolls to the requested index, then registers the page and back
 * listeners. Comment and like requests go through the presenter, whose callbacks update the row.
 * Pausing or backing out stops Jzvd playback.
 */
package com.drarifen.xggplatform.ui.mvp.video.tosuer.videoinfo

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import com.bumptech.glide.Glide
import com.lemonjun.pickerview.BasePickView
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.VIdeoUserInfoData
import com.drarifen.xggplatform.bean.VideoCommentList
import com.drarifen.xggplatform.bean.VideoInfoListData
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.put.ToSerializbleListModel
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.OnViewPagerListener
import com.drarifen.xggplatform.ui.adapter.PagerSnapLayoutManager
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.ui.popwindows.CommentDialogPicker
import com.drarifen.xggplatform.ui.popwindows.JoblistingsDialogPicker
import com.drarifen.xggplatform.utils.DeviceUtil
import com.drarifen.xggplatform.utils.VerificationUtils

import kotlinx.android.synthetic.main.layout_video_list.*

class VideoListInfoActivity : BaseMVPActivity<VideoInfoPresenter>(), VideoInfoContract.View {
    // Created in initAdapter and filled in getIntentData, so it stays null until init has run.
    var adapter: BaseCommonAdapter<VideoInfoListData>? = null
    // Page to open on, read from the intent under Config.KEY; it defaults to 0, the first video.
    var index = 0
    var isPlay = true
    // Starts empty and is passed to the adapter's constructor. getIntentData later points this
    // field at the intent's list.
    var data =java.util.ArrayList<VideoInfoListData>()
    // Vertical pager layout. Its OnViewPagerListener, set in initListener, reports page selection
    // and release by adapter position.
    var pageSnapLM = PagerSnapLayoutManager(this, LinearLayoutManager.VERTICAL, false)

    override fun getPresenter(): VideoInfoPresenter {
        return VideoInfoPresenter()
    }

    override fun showInfo(info: VIdeoUserInfoData) {


    }

    override fun showCommentList(comments: List<VideoCommentList>) {

    }

    // Without extras nothing is loaded and the pager stays empty. The serialized wrapper's t is
    // cast to ArrayList, so any other list type throws ClassCastException. The adapter was built
    // over the earlier data object, so the new list is handed over through addDatas before the
    // refresh and the scroll to index.
    fun getIntentData() {
        if (intent.extras != null) {
            index = intent.extras.getInt(Config.KEY, 0)
            data = (intent.extras.getSerializable(Config.VALUE) as ToSerializbleListModel<List<VideoInfoListData>>).t as java.util.ArrayList<VideoInfoListData>
            adapter?.addDatas(data)
            adapter?.notifyDataSetChanged()
            list.scrollToPosition(index)
        }
    }


    // The order matters: getIntentData calls the adapter and the list's layout manager, so
    // initAdapter must run first.
    override fun init() {
        initAdapter()
        getIntentData()
        initListener()
    }

    fun initAdapter() {
        adapter = object : BaseCommonAdapter<VideoInfoListData>(this, R.layout.layout_company_video_info, data) {
            // Rows are reused, so every binding sets all views and listeners again for item t at
            // position.
            override fun convert(holder: ViewHolder, t: VideoInfoListData, position: Int) {
                holder.setAvatarUrl(R.id.avatar, t.avatar)
                holder.setText(R.id.name, t.username)
                holder.setText(R.id.content, t.description)

                // The cover URL goes through VerificationUtils.getHttpUrl before it is loaded.
                holder.setImageUrl(R.id.playView, VerificationUtils.getHttpUrl(t.cover))

                val edit = holder.getView(R.id.edit) as EditText
                // Only the send action with non-empty text posts a comment, with 0 as the second
                // argument. The callback closes the progress dialog and clears the field.
                // Returning true consumes every editor action, not just send.
                edit.setOnEditorActionListener(object : TextView.OnEditorActionListener{
                    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                        if (actionId == EditorInfo.IME_ACTION_SEND) {
                            if(!TextUtils.isEmpty(edit.text.toString())) {
                                showProgressDialog(mContext, "提交中")
                                mPresenter.submitComment(t.id, 0, edit.text.toString(),object : VideoInfoContract.CallBackComment{
                                    override fun showComment() {
                                        dismissProgressDialog()
                                        edit.setText("")
                                    }

                                })
                            }
                        }
                        return true
                    }

                })
                // The label list is read as nullable; the safe call skips a null list.
                val labelLayout = holder.getView(R.id.flagView) as LinearLayout
                 // A reused row still holds its last video's labels. A null label list adds
                 // nothing; each label becomes a white, centred TextView with a 16 dp left margin.
                 labelLayout.removeAllViews()
                 t.label?.map {

                     val view = TextView(mContext)
                     val paramsWrap = ViewGroup.MarginLayoutParams(
                             ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                             ViewGroup.MarginLayoutParams.WRAP_CONTENT
                     )
                     paramsWrap.leftMargin = DeviceUtil.dp2px(16f)
                     view.text = it
                     view.setTextColor(Color.WHITE)
                     view.setBackgroundResource(R.drawable.ic_video_label_bg)
                     view.gravity = Gravity.CENTER
                     view.layoutParams = paramsWrap
                     labelLayout.addView(view)
                 }

                // The like icon shows the item's current isIs_like flag, so a reused row takes the
                // state of its new item.
                if(t.isIs_like){
                    holder.setTextImgTop(R.id.like,R.drawable.ic_video_like)
                }else{
                    holder.setTextImgTop(R.id.like,R.drawable.ic_video_like_bg)
                }


                // Set up with an empty title and screen mode 1, and with the tiny-back and
                // fullscreen buttons hidden.
                val jzvdStd = holder.getView(R.id.videoplayer) as JzvdStd?
                jzvdStd?.setUp(t.video_url, "", 1)

                jzvdStd?.tinyBackImageView?.setVisibility(View.GONE)
                jzvdStd?.fullscreenButton?.setVisibility((View.GONE))
                // Use the frame at offset 2s of the video as the thumbnail
                Glide.with(mContext).load(t.video_url + "?vframe/jpg/offset/2").into(jzvdStd!!.thumbImageView!!)

                // The scale animation starts at once, before the request finishes. In the callback
                // the icon choice reads t.isIs_like, and the new flag is written to the adapter
                // item at pos. If t was liked, the icon reverts to ic_video_like_bg and the flag
                // becomes false.
                holder.setOnClickListener(R.id.like, object : View.OnClickListener {
                    override fun onClick(view: View) {
                    mPresenter.submitLike(t.user_id,position,object : VideoInfoContract.CallBackLike{
                        override fun showLike(pos: Int) {
                            if(t.isIs_like){
                                holder.setTextImgTop(R.id.like,R.drawable.ic_video_like_bg)
                                adapter?.data?.get(pos)!!.isIs_like = false
                            }else{
                                holder.setTextImgTop(R.id.like,R.drawable.ic_video_like)
                                adapter?.data?.get(pos)!!.isIs_like = true

                            }
                        }

                    })
                        animLike(view)
                    }
                })
                // Opens the comment dialog for this row's video id.
                holder.setOnClickListener(R.id.comment, object : View.OnClickListener {
                    override fun onClick(view: View) {
                     showComment(t.id)
                    }
                })

                holder.setOnClickListener(R.id.shareView, object : View.OnClickListener {
                    override fun onClick(view: View) {
                        showShare()
                    }
                })

                // Opens the job-listing dialog for the video's uploader, keyed by user_id.
                holder.setOnClickListener(R.id.positions, object : View.OnClickListener {
                    override fun onClick(view: View) {
                        showPositions(t.user_id)
                    }
                })
            }

        }
        list.setLayoutManager(pageSnapLM)
        list.adapter = adapter

    }

    // Alpha runs from 1 to 1 over 3000 ms, so nothing fades. The animation only times the view's
    // showing; the view is hidden once it ends.
    fun animPlay(view: View) {
        val animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 1f)
        animator.duration = 3000
        animator.start()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                view.visibility = View.GONE
                animator.cancel()
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {
                view.visibility = View.VISIBLE

            }
        })
    }

    // Page selection and page release are routed to playVideo and releaseVideo. The back button
    // closes the activity.
    fun initListener() {
        pageSnapLM.setOnViewPagerListener(object : OnViewPagerListener {
            override fun onInitComplete() {
            }

            override fun onPageRelease(isNext: Boolean, position: Int) {
                releaseVideo(position)
            }

            override fun onPageSelected(position: Int, isBottom: Boolean) {
                playVideo(position)
            }
        })

        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
               finish()
            }
        })
    }

    fun releaseVideo(pos: Int) {
      pageSnapLM.findViewByPosition(pos)

    }

    fun playVideo(pos: Int) {
        pageSnapLM.findViewByPosition(pos)

    }

    // Cancelable dialog for one video's comments, created fresh on every call; its closeView
    // dismisses it.
    fun showComment(videoId: Int) {
        val pickerView = CommentDialogPicker(this, videoId)
        pickerView.setCancelable(true)
        pickerView.setOnClickListener(R.id.closeView, object : View.OnClickListener {
            override fun onClick(view: View) {
                pickerView.dismiss()
            }
        })
        pickerView.show()
    }

    // Built like showComment, but lists job positions for the given user id.
    fun showPositions(userId: Int) {
        val pickerView = JoblistingsDialogPicker(this, userId)
        pickerView.setCancelable(true)
        pickerView.setOnClickListener(R.id.closeView, object : View.OnClickListener {
            override fun onClick(view: View) {
                pickerView.dismiss()
            }
        })
        pickerView.show()
    }

    // Share sheet from layout_pop_share; its closeView dismisses it.
    fun showShare() {
        val sp = BasePickView(this, R.layout.layout_pop_share)
        sp.setCancelable(true)

        sp.setOnClickListener(R.id.closeView, object : View.OnClickListener {
            override fun onClick(view: View) {
                sp.dismiss()
            }
        })
        sp.show()
    }

    // Both axes scale 1.0 → 1.5 → 1.0 together over 300 ms, giving a single pulse on the like
    // button.
    fun animLike(view: View) {
        val parent = AnimatorSet()

        val animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.5f, 1.0f)
        val animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.5f, 1.0f)
        parent.duration = 300
        parent.play(animatorX).with(animatorY)
        parent.start()
        parent.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {

            }
        })

    }

    // The progress dialog closes for every status, so the comment spinner never stays up. A
    // message is shown only for STATUS_SUEESS.
    override fun showSatus(s: StatusError?, text: String?) {
        dismissProgressDialog()
        if (s == StatusError.STATUS_SUEESS) {
            showError(text)
        }
    }

    override fun showError(text: String?) {
        // text!! throws NullPointerException when a null message arrives.
        Snackbar.make(rootView, text!!, Snackbar.LENGTH_SHORT).show()

    }

    override fun getLayout(): Int {
        return R.layout.layout_video_list
    }

    // Every Jzvd player is released before the activity pauses, so playback does not go on in the
    // background.
    override fun onPause() {
        Jzvd.releaseAllVideos()
        super.onPause()
    }

    // Jzvd.backPress returns true when the player handled back itself; the activity then stays
    // open.
    override fun onBackPressed() {
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }
}
