/*
 * Declares the start flow's MVP pair: a view based on BaseView and an abstract presenter bound to
 * it.
 */
package com.drarifen.xggplatform.ui.mvp.start

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView

interface StartContract {
    interface View:BaseView{

    }

    abstract class Presenter : BasePresenter<StartContract.View>() {

    }
}
