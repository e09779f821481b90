/*
 * Pairs the edit screen's presenter and view types. Neither adds members to its MVP base.
 */
package com.drarifen.xggplatform.ui.mvp.myself.userinfo

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView

interface EditContract{
    abstract class Presenter : BasePresenter<View>() {

    }

    interface View : BaseView{

    }
}
