/*
 * Binds the follow list screen to its presenter. The presenter loads pages by number and toggles a
 * follow by id, and it reports back through View.showData or Call.onCall.
 */
package com.drarifen.xggplatform.ui.mvp.myself.user.attention

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView
import com.drarifen.xggplatform.bean.SubscribedData

interface AttentionContract{

    interface View : BaseView {
        fun showData(t: List<SubscribedData>)
    }

    interface Call{
        fun onCall()
    }

    abstract class Presenter :BasePresenter<View>(){
        abstract fun getData(page: Int)
        abstract fun toggleFollow(id: Int,callback: Call)
    }
}
