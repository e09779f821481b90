/*
 * Defines the comment screen's contract: the presenter must supply getData and read(id), and the
 * view receives notifications through showData.
 */
package com.drarifen.xggplatform.ui.mvp.msg.comment

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView
import com.drarifen.xggplatform.bean.NotificationsData

interface CommentContract{
    abstract class Presenter: BasePresenter<View>(){
        abstract fun getData()
        abstract fun read(id:String)
    }
    interface  View:BaseView{
        /**
         * 显示数据
         */
        fun showData(d: List<NotificationsData>)
    }
}
