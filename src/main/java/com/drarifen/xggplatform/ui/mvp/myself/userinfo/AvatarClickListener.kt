/*
 * Forwards every click to the adapter's activity via showAvator, ignoring which view was clicked.
 */
package com.drarifen.xggplatform.ui.mvp.myself.userinfo

import android.view.View

//点击头像选择照片
class AvatarClickListener(private val adapter: UserInfoAdapter) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.activity.showAvator()
    }
}
