/*
 * Defines both sides of the screen: the view receives a loaded company record, and the presenter
 * loads one by company id.
 */
package com.drarifen.xggplatform.ui.mvp.home.user.companyhome

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView
import com.drarifen.xggplatform.bean.JobCompanyInfoData

interface CpHomeContract {
    interface View: BaseView {
        fun showData(data: JobCompanyInfoData)
    }
    abstract class Presenter: BasePresenter<View>() {
        abstract fun getData(id:String)
    }
}
