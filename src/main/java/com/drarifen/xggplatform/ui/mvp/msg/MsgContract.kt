/*
 * Pairs a presenter that must load the notification count with a view that displays the resulting
 * NotificationsGroupData.
 */
package com.drarifen.xggplatform.ui.mvp.msg

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView
import com.drarifen.xggplatform.bean.NotificationsGroupData

interface MsgContract {

    abstract class Presenter : BasePresenter<View>() {

        abstract fun getNotificationsNum();
    }

    interface View : BaseView {

        fun showNotificationsNum(info: NotificationsGroupData);
    }


}
