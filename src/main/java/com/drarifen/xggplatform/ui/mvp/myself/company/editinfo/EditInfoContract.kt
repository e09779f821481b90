/*
 * Declares the contract between the company edit-info screen and its presenter: the presenter
 * loads the company, submits edited rows or uploads an image path, and answers through
 * showMyCompany, showSubmit and showIMG.
 */
package com.drarifen.xggplatform.ui.mvp.myself.company.editinfo

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.bean.MyCompanyInfoData

interface EditInfoContract {

    interface View : BaseView {
        fun showMyCompany(company: MyCompanyInfoData)

        fun showSubmit()

        fun showIMG(url : String)
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun getMyCompany()

        abstract fun submitData(d : List<DataType<Any>>)

        abstract fun submitData(path : String)
    }

}
