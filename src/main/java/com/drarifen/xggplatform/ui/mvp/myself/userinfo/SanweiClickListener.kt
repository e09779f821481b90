/*
 * Forwards every click to the adapter's activity via showSanwei; the clicked view is ignored.
 */
package com.drarifen.xggplatform.ui.mvp.myself.userinfo

import android.view.View

class SanweiClickListener(private val adapter: UserInfoAdapter) :
        View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.activity.showSanwei()
    }

}
