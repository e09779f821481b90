/*
 * Ties the video detail screen to its presenter. The view receives comment lists, and the
 * presenter submits likes and comments. Each submission reports success through its own callback
 * as well as through the view's status methods.
 */
package com.drarifen.xggplatform.ui.mvp.video.tocompany.videoinfo

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView
import com.drarifen.xggplatform.bean.VideoCommentList

interface VideoInfoContract {
    interface View : BaseView {
        fun showCommentList(comments: List<VideoCommentList>)

    }

    abstract class Presenter : BasePresenter<View>() {
        /**
         * pos is not sent anywhere; it is handed back unchanged to showLike.
         */
        abstract fun submitLike(id: Int, pos: Int, call: CallBackLike)
        abstract fun submitComment(vid: Int, fid: Int, comment: String, call: CallBackComment)
    }

    interface CallBackLike {
        fun showLike(pos: Int)
    }

    interface CallBackComment {
        fun showComment()
    }
}
