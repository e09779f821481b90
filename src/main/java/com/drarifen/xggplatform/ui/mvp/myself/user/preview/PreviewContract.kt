/*
 * Pairs a View extending BaseView with an abstract Presenter that BasePresenter binds to that
 * View.
 */
package com.drarifen.xggplatform.ui.mvp.myself.user.preview

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView

interface PreviewContract{
    interface View : BaseView {


    }
    abstract class Presenter : BasePresenter<PreviewContract.View>() {
}
}
