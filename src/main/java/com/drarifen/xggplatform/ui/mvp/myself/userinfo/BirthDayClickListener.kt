/*
 * Forwards every click to the adapter's activity via showBirthDay; the listener keeps no state.
 */
package com.drarifen.xggplatform.ui.mvp.myself.userinfo

import android.view.View

//点击生日选择日期
class BirthDayClickListener(private val adapter: UserInfoAdapter) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.activity.showBirthDay()
    }
}
