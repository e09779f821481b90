/*
 * Ties the video screen's presenter type to its view, which adds no methods.
 */
package com.drarifen.xggplatform.ui.mvp.video

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView

interface VideoContract {
    abstract class Presenter : BasePresenter<View>()

    interface View : BaseView {

    }
}
