/*
 * Concrete presenter for ProContract; its attach hook does no work.
 */
package com.drarifen.xggplatform.ui.mvp.pro

class ProPresenter:ProContract.Prsesenter(){
    override fun onAttached() {
    }
}
