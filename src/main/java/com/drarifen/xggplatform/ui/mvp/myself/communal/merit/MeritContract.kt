/*
 * Declares an empty view and presenter pair for the merit screen, adding nothing to the base
 * types.
 */
package com.drarifen.xggplatform.ui.mvp.myself.communal.merit

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView

interface MeritContract {
    interface View : BaseView {

    }

    abstract class Presenter : BasePresenter<View>() {

    }
}
