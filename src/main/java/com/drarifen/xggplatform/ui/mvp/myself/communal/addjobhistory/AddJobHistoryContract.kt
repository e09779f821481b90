/*
 * Pairs a job-history View interface with an abstract Presenter base that is typed to that View.
 */
package com.drarifen.xggplatform.ui.mvp.myself.communal.addjobhistory

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView

interface AddJobHistoryContract{
    interface View: BaseView
    abstract class Presenter: BasePresenter<View>()
}
