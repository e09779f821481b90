/*
 * Forwards every click to the adapter's activity via showStatureHeight; the clicked view is not
 * used.
 */
package com.drarifen.xggplatform.ui.mvp.myself.userinfo

import android.view.View

class StatureHeightClickListener(private val adapter: UserInfoAdapter) :
        View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.activity.showStatureHeight()
    }

}
