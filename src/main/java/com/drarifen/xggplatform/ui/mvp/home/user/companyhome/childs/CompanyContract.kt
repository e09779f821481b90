/*
 * Declares the view and presenter types that the company-home child fragments implement and
 * extend; the presenter base is typed on ProContract.Prsesenter.
 */
package com.drarifen.xggplatform.ui.mvp.home.user.companyhome.childs

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView
import com.drarifen.xggplatform.ui.mvp.pro.ProContract

public interface CompanyContract {
    interface View : BaseView {

    }

    interface CompanyView : BaseView {

    }

    interface CompanyInfoView : BaseView {

    }

    interface VideoView : BaseView {

    }

    abstract class Presenter : BasePresenter<ProContract.Prsesenter>()
}
