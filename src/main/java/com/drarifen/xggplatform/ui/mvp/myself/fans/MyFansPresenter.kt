/*
 * Concrete fans presenter; its onAttached() does nothing, so attaching starts no work.
 */
package com.drarifen.xggplatform.ui.mvp.myself.fans

class MyFansPresenter : MyFansContract.Presenter() {
    override fun onAttached() {

    }

}
