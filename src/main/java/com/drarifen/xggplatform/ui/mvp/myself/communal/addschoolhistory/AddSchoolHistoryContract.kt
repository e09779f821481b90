/*
 * Pairs the school-history View interface with an abstract presenter base, Prensenter, that is
 * typed to that View.
 */
package com.drarifen.xggplatform.ui.mvp.myself.communal.addschoolhistory

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView

interface AddSchoolHistoryContract{
    interface View: BaseView
    abstract class Prensenter: BasePresenter<View>()
}
