/*
 * Shows a vertical, page-at-a-time feed of videos passed in the launching intent, opening at the
 * position that came with them. init builds and attaches the adapter, then loads the intent list
 * into it and scrolls, then wires the pager and back listeners. Each row binds its author, text,
 * label chips and player, and sends comments and like taps to the presenter, whose callbacks
 * update the row. Comments, sharing and the résumé open as dialogs, and all Jzvd players are
 * released when the activity pauses.
 */
package com.drarifen.xggplatform.ui.mvp.video.tocompany.videoinfo

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.text.InputType
import android.text.TextUtils
import android.util.Log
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
import com.drarifen.xggplatform.bean.VideoCommentList
import com.drarifen.xggplatform.bean.VideoInfoListData
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.put.ToSerializbleListModel
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.OnViewPagerListener
import com.drarifen.xggplatform.ui.adapter.PagerSnapLayoutManager
import com.drarifen.xggplatform.ui.adapter.ViewHolder
import com.drarifen.xggplatform.ui.popwindows.CommentDialogPicker
import com.drarifen.xggplatform.ui.popwindows.ResumeDialogPicker
import com.drarifen.xggplatform.utils.DeviceUtil
import com.drarifen.xggplatform.utils.VerificationUtils

import kotlinx.android.synthetic.main.layout_video_list.*

class VideoListInfoActivity : BaseMVPActivity<VideoInfoPresenter>(), VideoInfoContract.View {
    // Null until initAdapter runs, so the safe calls made through it before then do nothing.
    var adapter: BaseCommonAdapter<VideoInfoListData>? = null
    // Position to open on, read from the intent under Config.KEY; 0 when the key is absent.
    var index = 0
    var isPlay = true
    var data: ArrayList<VideoInfoListData> = ArrayList()
    // Vertical paging layout manager whose page selected and released events initListener forwards
    // to playVideo and releaseVideo.
    var pageSnapLM = PagerSnapLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    override fun getPresenter(): VideoInfoPresenter {
        return VideoInfoPresenter()
    }

    // Without extras nothing happens, leaving an empty feed. The list under Config.VALUE is
    // unwrapped from its serializable holder and cast to ArrayList, so another list type there
    // fails the cast. Reassigning data does not change the list object the adapter was built with;
    // the items reach the adapter through addDatas. scrollToPosition needs the adapter already
    // attached, which init ensures by calling initAdapter first.
    fun getIntentData() {
        if (intent.extras != null) {
            index = intent.extras.getInt(Config.KEY, 0)
            data = (intent.extras.getSerializable(Config.VALUE) as ToSerializbleListModel<List<VideoInfoListData>>).t as ArrayList<VideoInfoListData>
            adapter?.addDatas(data)
            adapter?.notifyDataSetChanged()
            list.scrollToPosition(index)
        }
    }

    // Order matters: getIntentData fills and scrolls the adapter that initAdapter creates and
    // attaches.
    override fun init() {
        initAdapter()
        getIntentData()
        initListener()
    }


    fun initAdapter() {
        adapter = object : BaseCommonAdapter<VideoInfoListData>(this, R.layout.layout_user_video_info, data) {
            // Runs on every bind, including when a recycled row is reused for another video, so
            // each listener below is set again and captures the current item t and its position.
            override fun convert(holder: ViewHolder, t: VideoInfoListData, position: Int) {
                holder.setAvatarUrl(R.id.avatar, t.avatar)
                holder.setText(R.id.name, t.username)
                holder.setText(R.id.content, t.description)
                holder.setImageUrl(R.id.playView, VerificationUtils.getHttpUrl(t.cover))
                val edit = holder.getView(R.id.etComment) as EditText
                edit.setInputType(InputType.TYPE_CLASS_TEXT)
                edit.setSingleLine(true)
                // The send action posts the text as a comment on video t.id, and an empty field
                // sends nothing. True is returned for every action, so the event is always
                // consumed here. The progress dialog opened before the request is closed by the
                // showComment callback, which also clears the field.
                edit.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                    override fun onEditorAction(p0: TextView?, actionId: Int, p2: KeyEvent?): Boolean {
                        if (actionId == EditorInfo.IME_ACTION_SEND) {
                            if (TextUtils.isEmpty(edit.text.toString())) {
                                return true;
                            }
                            showProgressDialog(mContext, "提交中")
                            mPresenter.submitComment(t.id, 0, edit.text.toString(), object : VideoInfoContract.CallBackComment {
                                override fun showComment() {
                                    dismissProgressDialog()
                                    edit.setText("")
                                }

                            })
                        }
                        return true;
                    }
                })
                val labelLayout = holder.getView(R.id.labelLayout) as LinearLayout
                // A reused row still holds its last video's chips. Labels are optional, and a null
                // list adds no chips.
                labelLayout.removeAllViews()
                if (t.label != null) {
                    for (s in t.label) {
                        // Each chip wraps its text and sits 16 dp, converted to pixels, from its
                        // left neighbour, or from the layout's edge for the first chip.
                        val params = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
                        params.leftMargin = DeviceUtil.dp2px(16f)
                        var labelView = TextView(mContext)
                        labelView.text = s
                        labelView.setTextColor(Color.WHITE)
                        labelView.setBackgroundResource(R.drawable.ic_video_label_bg)
                        labelView.gravity = Gravity.CENTER
                        labelView.layoutParams = params
                        labelLayout.addView(labelView)
                    }
                }
                if (t.isIs_like) {
                    holder.setTextImgTop(R.id.likeNum, R.drawable.ic_video_like)
                } else {
                    holder.setTextImgTop(R.id.likeNum, R.drawable.ic_video_like_bg)
                }
                holder.setOnClickListener(R.id.likeNum, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The like is sent with the item's user_id and this row's position; on
                        // success the callback flips the icon and the liked flag of the item at
                        // the returned position. The bounce animation starts at once, without
                        // waiting for the reply.
                        mPresenter.submitLike(t.user_id, position, object : VideoInfoContract.CallBackLike {
                            override fun showLike(pos: Int) {
                                if (t.isIs_like) {
                                    holder.setTextImgTop(R.id.likeNum, R.drawable.ic_video_like_bg)
                                    adapter?.data!![pos].isIs_like = false
                                } else {
                                    holder.setTextImgTop(R.id.likeNum, R.drawable.ic_video_like)
                                    adapter?.data!![pos].isIs_like = true
                                }
                            }

                        })
                        animLike(v!!)
                    }
                })
                // The player and its frame thumbnail are set up only for items with a video URL;
                // the tiny-window back and fullscreen buttons are hidden.
                if (!TextUtils.isEmpty(t.video_url)) {
                    Log.w("URL : ", t.video_url)
                    val video = holder.getView(R.id.videoplayer) as JzvdStd?
                    video?.setUp(t.video_url, "", 1)
                    video?.tinyBackImageView?.visibility = View.GONE
                    video?.fullscreenButton?.visibility = View.GONE

                    // Loads a frame of the video as its thumbnail
                    Glide.with(mContext)

                            .load(t.video_url + "?vframe/jpg/offset/2")
                            .into(video?.thumbImageView!!)
                }

                // Each of these opens a new dialog per tap: this video's comments, the share
                // sheet, or the résumé with id resume_id.
                holder.setOnClickListener(R.id.playComment, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        showComment(t.id)
                    }
                })
                holder.setOnClickListener(R.id.playShare, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        showShare()
                    }
                })
                holder.setOnClickListener(R.id.resumeLayout, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        showResume(t.resume_id)
                    }
                })

            }
        }

        list.layoutManager = pageSnapLM
        list.adapter = adapter
    }

    // Alpha goes from 1 to 1, so nothing fades; the animator only times a 3000 ms display, and its
    // end hides the view.
    fun animPlay(view: View) {
        val animtor = ObjectAnimator.ofFloat(view, "alpha", 1f, 1f)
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

    // Pager callbacks carry adapter positions; a released page and a newly selected page are
    // forwarded separately. The back view closes the activity.
    fun initListener() {
        pageSnapLM.setOnViewPagerListener(object : OnViewPagerListener {
            override fun onInitComplete() {
            }

            override fun onPageRelease(isNext: Boolean, position: Int) {
                Log.e("TAG", "释放位置:$position 下一页:$isNext")
                releaseVideo(position)
            }

            override fun onPageSelected(position: Int, isBottom: Boolean) {
                Log.e("TAG", "选择位置:$position 下一页:$isBottom")
                playVideo(position)
            }

        })
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    // Builds a new cancelable dialog on each call, and its close button dismisses it; showComment
    // and showShare follow the same pattern.
    fun showResume(resumeId: Int) {
        val picker = ResumeDialogPicker(this, resumeId)
        picker.setCancelable(true)
        picker.setOnClickListener(R.id.close, object : View.OnClickListener {
            override fun onClick(v: View?) {
                picker.dismiss()
            }
        })
        picker.show()
    }

    fun showComment(id: Int) {
        val picker = CommentDialogPicker(this, id)
        picker.setCancelable(true)
        picker.setOnClickListener(R.id.close, object : View.OnClickListener {
            override fun onClick(v: View?) {
                picker.dismiss()
            }
        })
        picker.show()
    }

    fun showShare() {
        val picker = BasePickView(this, R.layout.layout_pop_share)
        picker.setCancelable(true)
        picker.setOnClickListener(R.id.close, object : View.OnClickListener {
            override fun onClick(v: View?) {
                picker.dismiss()
            }
        })
        picker.show()
    }


    fun releaseVideo(pos: Int) {
        pageSnapLM.findViewByPosition(pos)
    }

    fun playVideo(pos: Int) {
        pageSnapLM.findViewByPosition(pos)
    }

    override fun getLayout(): Int {
        return R.layout.layout_video_list
    }

    // Pops the view to 1.5 times its size and back on both axes together, over 300 ms.
    fun animLike(view: View) {
        val set = AnimatorSet()
        val animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.5f, 1f)
        val animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.5f, 1f)
        set.duration = 300
        set.play(animatorX).with(animatorY);
        set.start();
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator?) {
            }

            override fun onAnimationEnd(p0: Animator?) {
            }

            override fun onAnimationCancel(p0: Animator?) {
            }

            override fun onAnimationStart(p0: Animator?) {
            }

        })
    }

    // Any status other than STATUS_SUEESS is shown as an error with the supplied text.
    override fun showSatus(s: StatusError?, text: String?) {
        if (s != StatusError.STATUS_SUEESS) {
            showError(text)
        }
    }

    override fun showError(text: String?) {
        // Shown on the view with id layout; a null text throws at the !!.
        Snackbar.make(findViewById<View>(R.id.layout), text!!, Snackbar.LENGTH_SHORT).show()
    }

    // The comment list is accepted and ignored on this screen.
    override fun showCommentList(comments: List<VideoCommentList>) {
    }

    override fun onPause() {
        // Stops and frees every Jzvd player before pausing, so no video keeps playing while the
        // screen is away.
        Jzvd.releaseAllVideos()
        super.onPause()
    }

    override fun onBackPressed() {
        // When the player consumes the back press, the activity stays open; otherwise normal back
        // handling runs.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }
}
