/*
 * Defines the fans screen contract: the view receives the fan list, the presenter loads it and
 * toggles follows, and Call reports a successful toggle.
 */
package com.drarifen.xggplatform.ui.mvp.msg.fans

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView
import com.drarifen.xggplatform.bean.MyFansData

/**
 * 粉丝
 */
interface FansContract{
    interface View:BaseView{
        fun showData(d:List<MyFansData>)
    }
    abstract class Presenter:BasePresenter<View>(){
        abstract fun getData()

        abstract fun toggleFollow(id:Int,c:Call)
    }
    interface Call{
        fun onCall()
    }
}
