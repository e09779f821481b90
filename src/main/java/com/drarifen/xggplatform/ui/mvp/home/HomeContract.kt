/*
 * Declares the home screen's MVP pair: a view with no extra methods and a presenter bound to it.
 */
package com.drarifen.xggplatform.ui.mvp.home

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView

interface HomeContract {
    interface View : BaseView
    abstract class Presenter : BasePresenter<View>()
}
