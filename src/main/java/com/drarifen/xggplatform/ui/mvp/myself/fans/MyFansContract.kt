/*
 * Pairs the fans screen's view interface with an abstract presenter typed to that view.
 */
package com.drarifen.xggplatform.ui.mvp.myself.fans

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView

interface MyFansContract {
    interface View : BaseView {

    }

    abstract class Presenter : BasePresenter<MyFansContract.View>() {

    }
}
