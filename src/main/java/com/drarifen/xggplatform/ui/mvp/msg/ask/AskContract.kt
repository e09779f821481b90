package com.drarifen.xggplatform.ui.mvp.msg.ask

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView
import com.drarifen.xggplatform.bean.NotificationsData

/**
 * getData fetches the notification list for showData; read posts one id, on success the view gets showRead.
 */
interface AskContract {
    abstract class Presenter:BasePresenter<View>(){
        abstract fun getData()
        abstract fun read(id:String)
    }
    interface View:BaseView{
        fun showData(d: List<NotificationsData>)
        fun showRead()
    }
}
