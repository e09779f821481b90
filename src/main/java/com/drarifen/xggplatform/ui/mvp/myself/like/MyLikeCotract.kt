/*
 * Pairs the like screen's view interface with an abstract presenter typed to that view.
 */
package com.drarifen.xggplatform.ui.mvp.myself.like

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView

interface MyLikeCotract {
    interface View : BaseView {

    }

    abstract class Presenter : BasePresenter<MyLikeCotract.View>() {

    }
}
