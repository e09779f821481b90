/*
 * Presenter for the welfare screen; its attach hook does nothing.
 */
package com.drarifen.xggplatform.ui.mvp.myself.communal.welfare

class WelfarePresenter : WelfareContract.Presenter() {
    override fun onAttached() {
    }
}
