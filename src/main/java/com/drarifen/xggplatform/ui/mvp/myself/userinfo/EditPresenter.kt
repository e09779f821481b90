/*
 * Presenter for the edit screen with no behavior, since onAttached is empty.
 */
package com.drarifen.xggplatform.ui.mvp.myself.userinfo

class EditPresenter : EditContract.Presenter(){
    override fun onAttached() {

    }
}
