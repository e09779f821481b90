/*
 * Concrete presenter that PreviewActivity creates in getPresenter; its onAttached hook does
 * nothing.
 */
package com.drarifen.xggplatform.ui.mvp.myself.user.preview

class PreviewPresenter:PreviewContract.Presenter(){
    override fun onAttached() {
    }


}
