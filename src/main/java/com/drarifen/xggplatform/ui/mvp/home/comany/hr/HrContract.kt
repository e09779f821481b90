/*
 * Defines the recruiter screen's MVP contract. The presenter loads a posting by id and toggles
 * following by user id, and the view receives the results.
 */
package com.drarifen.xggplatform.ui.mvp.home.comany.hr

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView
import com.drarifen.xggplatform.bean.JobHiringInfoData

class HrContract {
    interface View : BaseView {
        fun showToggleFollow()
        fun showData(data: JobHiringInfoData)
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun toggleFollow(id:Int)
        abstract fun getData( id:String)
    }
}
