/*
 * Declares the interview contract: the presenter's getData loads records, and the view's showData
 * receives the whole list to filter and display.
 */
package com.drarifen.xggplatform.ui.mvp.myself.user.interview

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView
import com.drarifen.xggplatform.bean.InterviewAllData

interface InterviewContract {
    interface View : BaseView {
        fun showData(data: List<InterviewAllData>)
    }

    abstract class Presenter : BasePresenter<InterviewContract.View>() {
        abstract fun getData()
    }
}
