/*
 * Concrete presenter for the collection screen; attaching it runs no work.
 */
package com.drarifen.xggplatform.ui.mvp.myself.user.collect

class CollectPresenter : CollectContract.Presenter(){
    override fun onAttached() {
    }

}
