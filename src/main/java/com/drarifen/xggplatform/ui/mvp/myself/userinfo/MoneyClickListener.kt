/*
 * Forwards every click to the adapter's activity via showMoney; the clicked view is ignored.
 */
package com.drarifen.xggplatform.ui.mvp.myself.userinfo

import android.view.View

//点击月薪调到月薪选择页面
class MoneyClickListener(private val adapter: UserInfoAdapter) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.activity.showMoney()
    }
}
