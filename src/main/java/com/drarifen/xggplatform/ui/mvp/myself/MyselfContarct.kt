/*
 * Declares the profile screen's contract. The presenter fetches company, user and company-user
 * info, and the view receives each result through its matching show method.
 */
package com.drarifen.xggplatform.ui.mvp.myself

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.InfoCompanyUserData
import com.drarifen.xggplatform.bean.InfoUserData
import com.drarifen.xggplatform.bean.MyCompanyInfoData

interface MyselfContarct {
    interface View : BaseView {
        fun showMyCompany(company: MyCompanyInfoData)
        fun showInfoUser(info: InfoUserData)
        fun showInfoCompanyUser(info: InfoCompanyUserData)
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun getMyCompany()
        abstract fun getUserInfo()
        abstract fun getCompanyUserInfo()
        /**
         * Takes a list of BaseData entries; MyselfPresenter's implementation sends no request and
         * calls no view method.
         */
        abstract fun upDataUserInfo(d: List<BaseData<Any>>)
    }
}
