/*
 * The presenter for the video screen, which does nothing when attached.
 */
package com.drarifen.xggplatform.ui.mvp.video

class VideoPresenter : VideoContract.Presenter() {
    override fun onAttached() {}
}
