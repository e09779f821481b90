/*
 * Presenter for the home screen; it does nothing when attached to its view.
 */
package com.drarifen.xggplatform.ui.mvp.home

class HomePresenter : HomeContract.Presenter() {
    override fun onAttached() {
    }
}
