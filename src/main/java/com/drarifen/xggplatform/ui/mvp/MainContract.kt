/*
 * MVP contract for the main screen: the view receives loaded user data, while the presenter
 * fetches a Qiniu token, connects RongIM with a token, and loads user info either with no
 * arguments or by id with an OnCall callback.
 */
package com.drarifen.xggplatform.ui.mvp

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView
import com.drarifen.xggplatform.bean.InfoUserData
import com.drarifen.xggplatform.bean.UserInfoData

interface MainContract {
    interface View : BaseView {
        fun showUserData(t: InfoUserData)
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun getQiniuToken()
        abstract fun connectRongIM(token: String)
        abstract fun getUserInfo()
        /**
         * This overload reports to the caller's OnCall rather than to the view, which lets
         * MainActivity use it inside RongIM's user-info provider.
         */
        abstract fun getUserInfo(userId: String, callback: OnCall)
    }

    /**
     * Receives the result of getUserInfo(userId, callback): onCall with the user, or onError.
     */
    interface OnCall {
        fun onCall(t: UserInfoData)
        fun onError()
    }
}
