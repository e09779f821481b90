/*
 * Forwards every click to the adapter's activity via showCity; the clicked view is ignored.
 */
package com.drarifen.xggplatform.ui.mvp.myself.userinfo

import android.view.View

//点击城市选择城市
class CityClickListener(private val adapter: UserInfoAdapter) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.activity.showCity()
    }
}
