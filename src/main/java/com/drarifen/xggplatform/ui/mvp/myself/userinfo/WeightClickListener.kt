/*
 * Forwards every click to the adapter's activity via showWeight; the clicked view is ignored.
 */
package com.drarifen.xggplatform.ui.mvp.myself.userinfo

import android.view.View

class WeightClickListener(private val adapter: UserInfoAdapter) :
        View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.activity.showWeight()
    }

}
