/*
 * Defines both sides of this screen: the view receives a list of notifications or a read
 * confirmation, and the presenter fetches the list or marks one notification read by id.
 */
package com.drarifen.xggplatform.ui.mvp.msg.look

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView
import com.drarifen.xggplatform.bean.NotificationsData

interface LookContract {

    interface View : BaseView {

        fun showData(d:List<NotificationsData>)

        fun showRead()
    }

    abstract class Presenter : BasePresenter<View>() {

        abstract fun getData()


        abstract fun read(id:String)
    }
}
