/*
 * Pairs a marker view interface with an abstract presenter typed to that view.
 */
package com.drarifen.xggplatform.ui.mvp.pro

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView

interface ProContract {
    interface View:BaseView
    abstract class  Prsesenter:BasePresenter<View>()
}
