/*
 * Pairs the login screen's result callbacks with the presenter operations it calls; failures
 * travel back through the showSatus that View inherits from BaseView.
 */
package com.drarifen.xggplatform.ui.mvp.start

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView
import com.drarifen.xggplatform.bean.LoginUserData
import com.drarifen.xggplatform.bean.SMSData

interface LoginContract {
    interface View : BaseView {
        fun showUserData(data: LoginUserData)

        fun showSMS(data: SMSData)
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun loginOrRegister(phone: String, code: String, key: String)

        abstract fun getSMS(phone: String)

        abstract fun getQiniuToken(token:String)

    }
}
