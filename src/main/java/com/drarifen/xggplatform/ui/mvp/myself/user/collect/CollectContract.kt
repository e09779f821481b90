/*
 * Pairs the collection screen's view, which adds nothing to BaseView, with an abstract presenter
 * bound to it.
 */
package com.drarifen.xggplatform.ui.mvp.myself.user.collect

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView

interface CollectContract{
    interface View: BaseView{
    }
    abstract class Presenter : BasePresenter<View>()
}
