/*
 * Presenter for the attention screen; onAttached does nothing, so it makes no requests.
 */
package com.drarifen.xggplatform.ui.mvp.msg.attention

class AttentionPresenter:AttentionContract.Presenter(){
    override fun onAttached() {

    }
}
