/*
 * Concrete like presenter; its onAttached() does nothing, so attaching starts no work.
 */
package com.drarifen.xggplatform.ui.mvp.myself.like

class MyLikePresenter : MyLikeCotract.Presenter() {
    override fun onAttached() {

    }
}
