/*
 * Declares the contract for the like-notification screen: the view shows notification lists, and
 * the presenter loads them or marks one as read.
 */
package com.drarifen.xggplatform.ui.mvp.msg.like

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView
import com.drarifen.xggplatform.bean.NotificationsData

interface LikeContract {

    interface View : BaseView {

        fun showData(d: List<NotificationsData>)
    }

    abstract class Presenter : BasePresenter<View>() {


        abstract fun getData()

        abstract fun read(id: String)
    }
}
