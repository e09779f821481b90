/*
 * Declares the MVP pairing for a resume screen, where the presenter loads a resume or toggles
 * follow by numeric id and notifies the view.
 */
package com.drarifen.xggplatform.ui.mvp.home.user.resume

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView
import com.drarifen.xggplatform.bean.ResumeInfoData

interface ResumeContract{
    interface View :BaseView{
        fun showToggleFollow()
        fun showResume(d:ResumeInfoData)
    }

    abstract class Presenter :BasePresenter<View>(){
        abstract fun getResume(id :Int)
        abstract fun toggleFollow(id :Int)
    }
}
