/*
 * Declares the job list pair: the presenter's getData takes one string, and the view's showData
 * receives a list of JobListData.
 */
package com.drarifen.xggplatform.ui.mvp.myself.communal.joblisting

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView
import com.drarifen.xggplatform.bean.JobListData

interface JobListContract {
    interface View : BaseView {
        fun showData(data: List<JobListData>)
    }
    abstract class Presenter : BasePresenter<View>() {
        abstract fun getData(array: String)
    }
}
