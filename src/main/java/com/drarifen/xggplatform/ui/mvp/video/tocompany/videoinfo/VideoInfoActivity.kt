/*
 * Shows one video and its actions. init reads the tapped video and an int from the intent extras,
 * fills in the name and description, and sets up the Jzvd player with the video URL. Taps on
 * positions, comment and share open bottom pickers (job listings for ownerId, comments for
 * videoId, a share layout), each closed by its own back view. A like tap goes to the presenter.
 * The view callbacks the presenter reports into are empty, so its results change nothing on
 * screen.
 */
package com.drarifen.xggplatform.ui.mvp.video.tocompany.videoinfo

import android.view.MenuItem
import android.view.View
import cn.jzvd.Jzvd
import com.lemonjun.pickerview.BasePickView
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.VideoCommentList
import com.drarifen.xggplatform.bean.VideoInfoListData
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.ui.popwindows.CommentDialogPicker
import com.drarifen.xggplatform.ui.popwindows.JoblistingsDialogPicker
import kotlinx.android.synthetic.main.layout_company_video_info.*

//视频详情
class VideoInfoActivity : BaseMVPActivity<VideoInfoPresenter>(), VideoInfoContract.View, View.OnClickListener {
    // Returns a new VideoInfoPresenter on every call.
    override fun getPresenter(): VideoInfoPresenter {
        return VideoInfoPresenter()
    }

    override fun showCommentList(comments: List<VideoCommentList>) {

    }

    // Left empty, so success, no-network and error results from submitLike are not shown to the
    // user.
    override fun showSatus(s: StatusError?, text: String?) {

    }

    override fun showError(text: String?) {

    }

    // Only back, positions, share, comment and like are routed here; any other id does nothing.
    override fun onClick(v: View?) {
        when (v?.id) {
            io.rong.callkit.R.id.back -> {
                finish()
            }
            R.id.positions -> {
                showPositions()
            }
            R.id.share -> {
                showShare()
            }
            R.id.comment -> {
                showComment()
            }
            R.id.like -> {
                // Sends ownerId with position 0; the callback ignores the position, so a like
                // leaves the screen unchanged.
                mPresenter.submitLike(ownerId, 0, object : VideoInfoContract.CallBackLike {
                    override fun showLike(pos: Int) {
                    }
                })
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.layout_company_video_info
    }

    // The comment sheet lists this video's comments, the positions sheet its owner's jobs.
    var videoId = 0
    // Both stay 0 when the activity starts without extras, and the pickers then receive id 0.
    var ownerId = 0

    override fun init() {
        positions.setOnClickListener(this)
        share.setOnClickListener(this)
        comment.setOnClickListener(this)
        like.setOnClickListener(this)
        // The feeds hand on the tapped video under Config.VALUE and its owner under Config.KEY.
        if (intent.extras != null) {
            // The cast throws if Config.VALUE is missing or holds another type, so a caller must
            // always put a VideoInfoListData there.
            val video = intent.extras.getSerializable(Config.VALUE) as VideoInfoListData
            videoId = video.id
            // getInt gives 0 when Config.KEY is absent.
            ownerId = intent.extras.getInt(Config.KEY)
            name.text = video.username
            content.text = video.description
            // An empty title is passed, and SCREEN_NORMAL starts the player inline rather than
            // fullscreen.
            videoplayer.setUp(video.video_url, "", Jzvd.SCREEN_NORMAL)
        }
    }


    // Each call builds and shows a new picker; nothing is reused between taps, and
    // setCancelable(true) lets the user cancel it as well as pressing back.
    fun showPositions() {
        var pick = JoblistingsDialogPicker(this, ownerId)
        pick.setCancelable(true)
        pick.setOnClickListener(R.id.back, View.OnClickListener {
            pick.dismiss()
        })
        pick.show()
    }

    fun showComment() {
        var pick = CommentDialogPicker(this, videoId)
        pick.setCancelable(true)
        pick.setOnClickListener(R.id.back, View.OnClickListener {
            pick.dismiss()
        })
        pick.show()
    }

    fun showShare() {
        var pick = BasePickView(this, R.layout.layout_pop_share)
        pick.setCancelable(true)
        pick.setOnClickListener(R.id.back, View.OnClickListener {
            pick.dismiss()
        })
        pick.show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }

        // Home finishes the activity but still defers to super, so the return value comes from the
        // base class.
        return super.onOptionsItemSelected(item)
    }
}
