/*
 * Pairs the intention screen's view, which shows a MyResumeData and reacts to a finished submit,
 * with a presenter bound to it through BasePresenter that loads the resume and submits DataType
 * rows.
 */
package com.drarifen.xggplatform.ui.mvp.myself.managementintention

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.bean.MyResumeData

interface ManagementIntentionContract {
    interface View : BaseView {
        fun submit()
        fun showResume(t: MyResumeData)
    }

    abstract class Presenter : BasePresenter<ManagementIntentionContract.View>() {
        abstract fun submit(data: List<DataType<Any>>)
        abstract fun getResume()
    }
}
