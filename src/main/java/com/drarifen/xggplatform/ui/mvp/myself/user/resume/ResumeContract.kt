/*
 * Pairs the resume screen's view callbacks with a presenter that loads a resume and submits edited
 * rows, linked through BasePresenter's View type parameter.
 */
package com.drarifen.xggplatform.ui.mvp.myself.user.resume

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.bean.MyResumeData

interface ResumeContract {
    interface View : BaseView {
        fun showResume(t: MyResumeData)
        fun submit()
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun getResume()

        abstract fun submit(data: List<DataType<Any>>)
    }
}
