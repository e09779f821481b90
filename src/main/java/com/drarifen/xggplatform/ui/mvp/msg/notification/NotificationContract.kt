/*
 * Ties the notification view to its presenter type; neither adds members beyond BaseView and
 * BasePresenter.
 */
package com.drarifen.xggplatform.ui.mvp.msg.notification

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView

interface NotificationContract {
    interface  View: BaseView{

    }

    abstract class Presenter: BasePresenter<View>(){

    }
}
