/*
 * Declares the view and presenter types the location screen and its presenter share.
 */
package com.drarifen.xggplatform.ui.mvp.home.user.companyhome.location

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView

interface LocationContract {
    interface View : BaseView
    abstract class Presenter : BasePresenter<View>()
}
