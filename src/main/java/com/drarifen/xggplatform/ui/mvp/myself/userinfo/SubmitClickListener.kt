package com.drarifen.xggplatform.ui.mvp.myself.userinfo

import android.view.View

/**
 * Saves the form like the save menu of UserInfoActivity: every row is sent as it stands, and the
 * progress dialog is closed by showSatus or showError.
 */
class SubmitClickListener(private val adapter: UserInfoAdapter) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.activity.showProgressDialog(adapter.activity, "提交中")
        adapter.activity.mPresenter.submitData(adapter.data)
    }
}
