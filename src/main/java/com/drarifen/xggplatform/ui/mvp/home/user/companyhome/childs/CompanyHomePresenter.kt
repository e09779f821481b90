/*
 * Concrete presenter that every company-home child fragment creates in getPresenter.
 */
package com.drarifen.xggplatform.ui.mvp.home.user.companyhome.childs

class CompanyHomePresenter : CompanyContract.Presenter() {
    override fun onAttached() {

    }
}
