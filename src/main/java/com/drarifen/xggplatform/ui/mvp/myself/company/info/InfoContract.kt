/*
 * Defines what the company info screen and its presenter exchange: the view gets the loaded
 * company and a submit notice, and the presenter loads and saves fields.
 */
package com.drarifen.xggplatform.ui.mvp.myself.company.info

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.bean.MyCompanyInfoData

interface InfoContract {

    interface View : BaseView {
        fun showMyCompany(company: MyCompanyInfoData)
        fun showSubmit()
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun getMyCompany()
        /**
         * Entries are matched by their title.
         */
        abstract fun submit(d: List<DataType<Any>>)
        abstract fun submitCompanyAbout(about:String)
        abstract fun submitLocation(lat:String, lng:String, address:String)
        abstract fun submitWf(wf:List<String>)
    }
}
