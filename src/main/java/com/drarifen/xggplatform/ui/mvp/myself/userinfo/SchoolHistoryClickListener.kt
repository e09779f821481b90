/*
 * Forwards every click to the adapter's activity via showSchoolHisoty; the listener holds no
 * state.
 */
package com.drarifen.xggplatform.ui.mvp.myself.userinfo

import android.view.View

class SchoolHistoryClickListener(private val adapter: UserInfoAdapter) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.activity.showSchoolHisoty()
    }
}
