/*
 * Presenter for the merit screen; its attach hook does nothing.
 */
package com.drarifen.xggplatform.ui.mvp.myself.communal.merit

class MeritPresenter : MeritContract.Presenter() {
    override fun onAttached() {

    }
}
