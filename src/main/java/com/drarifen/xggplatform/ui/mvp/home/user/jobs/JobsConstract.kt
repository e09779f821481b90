/*
 * Declares the MVP pairing for a job detail screen: the presenter loads a job or calls
 * submitSubscribed for it by id, and reports results through the view.
 */
package com.drarifen.xggplatform.ui.mvp.home.user.jobs

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView
import com.drarifen.xggplatform.bean.JobInfoData

interface JobsConstract{
    interface View:BaseView{
        fun showData(data: JobInfoData)
        fun showCollect(t:String)
    }
    abstract class Presenter: BasePresenter<View>(){
        abstract fun getData(id: String)
        abstract fun collect(id:String)
    }
}
