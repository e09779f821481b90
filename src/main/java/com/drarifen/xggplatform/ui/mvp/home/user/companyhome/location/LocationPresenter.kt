/*
 * Presenter for the location screen; attaching it does nothing.
 */
package com.drarifen.xggplatform.ui.mvp.home.user.companyhome.location

class LocationPresenter :LocationContract.Presenter(){
    override fun onAttached() {
    }
}
