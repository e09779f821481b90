/*
 * Declares the presenter actions and view callbacks for the settings screen. Several actions have
 * a matching View callback; for example, getUserInfo delivers to showInfoUser and getMyCompany to
 * showMyCompany.
 */
package com.drarifen.xggplatform.ui.mvp.myself.setting

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView
import com.drarifen.xggplatform.bean.InfoUserData
import com.drarifen.xggplatform.bean.MyCompanyInfoData
import com.drarifen.xggplatform.config.STARTUS

interface SettingContract {
    /**
     * Bound to SettingContract.View through BasePresenter's type argument; the two updata methods
     * take an Int flag.
     */
    abstract class Presenter : BasePresenter<SettingContract.View>() {
        abstract fun setswitchId(userType: STARTUS)
        abstract fun getUserInfo()
        abstract fun logout()
        abstract fun getMyCompany()
        abstract fun updataIsOpenReunme(isopen:Int)
        abstract fun updataPhoneEnable(enable:Int)

    }

    interface View : BaseView {
        fun showSwitchId(userType: STARTUS)
        fun showInfoUser(info: InfoUserData)
        fun showLogout()
        fun showMyCompany(company:MyCompanyInfoData)

    }
}
