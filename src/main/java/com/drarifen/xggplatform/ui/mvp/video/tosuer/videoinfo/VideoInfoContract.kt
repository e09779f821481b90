/*
 * Declares the video-info MVP contract. The view receives user info and comment lists. The
 * presenter loads info and paged comments and submits likes and comments. Results of those
 * submissions come back through the two callback interfaces, not through the view.
 */
package com.drarifen.xggplatform.ui.mvp.video.tosuer.videoinfo

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView
import com.drarifen.xggplatform.bean.VIdeoUserInfoData
import com.drarifen.xggplatform.bean.VideoCommentList

interface VideoInfoContract {
    interface View:BaseView{
        fun showInfo(info: VIdeoUserInfoData)

        fun showCommentList(comments: List<VideoCommentList>)
    }
    abstract class Presenter:BasePresenter<View>(){
        abstract fun getInfo(id:Int)

        abstract fun getCommentList(id:Int,page:Int)

        //点赞
        abstract fun submitLike(id:Int,pos:Int,call:CallBackLike)

        //评论
        abstract fun submitComment(vid:Int,fid:Int,comment:String,call:CallBackComment)
    }

    interface CallBackComment{
        fun showComment()
    }
    interface CallBackLike{
        fun showLike(pos:Int)
    }
}
