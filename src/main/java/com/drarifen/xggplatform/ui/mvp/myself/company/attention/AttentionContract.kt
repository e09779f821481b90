/*
 * Declares the MVP contract for the followed-users screen: the presenter loads a page and toggles
 * a follow, the view receives rows, and Call signals a completed toggle.
 */
package com.drarifen.xggplatform.ui.mvp.myself.company.attention

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView
import com.drarifen.xggplatform.bean.UserAttentionData

interface AttentionContract {
    interface Call {
        fun onCall();
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun getData(page: Int);
        abstract fun toggleFollow(id: Int, callback: Call);
    }

    interface View : BaseView {
        fun showData(t: List<UserAttentionData>);
    }
}
