/*
 * Defines how the position list screen and its presenter talk: the presenter takes requests to
 * load pages or details and to add, update or delete posts, and the view gets the results through
 * matching show callbacks.
 */
package com.drarifen.xggplatform.ui.mvp.myself.company.position

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.bean.JobInfoData

interface PositionContract {
    interface View : BaseView {
        fun showData(t: List<JobInfoData>)
        fun showJobInfo(t: JobInfoData)
        fun showAdd()
        fun showEdit()
        fun showDel()
    }

    /**
     * The Presenter is bound to View through the type argument of BasePresenter.
     */
    abstract class Presenter : BasePresenter<View>() {
        abstract fun getData(page: Int)
        abstract fun getDataInfo(id: Int)
        abstract fun addData(d: List<DataType<Any>>)
        abstract fun updataData(id: Int, d: List<DataType<Any>>)
        abstract fun delData(id: Int)
    }
}
