/*
 * Concrete honor presenter, created by HonorActivity.getPresenter, that overrides onAttached.
 */
package com.drarifen.xggplatform.ui.mvp.myself.communal.honor

class HonorPresenter: HonorContract.Presenter() {
    override fun onAttached() {

    }


}
