/*
 * Pairs the video list screen's callbacks (showData appends rows, showDel runs after a deletion)
 * with the presenter's abstract fetch and delete operations.
 */
package com.drarifen.xggplatform.ui.mvp.myself.user.video

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView
import com.drarifen.xggplatform.bean.MyVideoData

interface VideoContract {
    interface View :  BaseView{
        fun showData(data : List<MyVideoData>)
        fun showDel()
    }


    abstract class Presenter : BasePresenter<View>(){
        abstract fun getData()
        abstract fun delVideo(id : Int)

    }


}
