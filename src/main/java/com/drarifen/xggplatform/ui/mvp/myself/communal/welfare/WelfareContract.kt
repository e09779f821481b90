/*
 * Declares an empty view and presenter pair for the welfare label screen, adding nothing to the
 * base types.
 */
package com.drarifen.xggplatform.ui.mvp.myself.communal.welfare

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView

interface WelfareContract {
    interface View : BaseView {

    }

    abstract class Presenter : BasePresenter<View>() {

    }
}
