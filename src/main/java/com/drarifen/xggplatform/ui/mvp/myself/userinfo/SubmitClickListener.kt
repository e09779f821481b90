package com.drarifen.xggplatform.ui.mvp.myself.userinfo

import android.view.View

/**
 * Saves the form like the save menu of UserInfoActivity: every row is sent as it stands, and the
 * progress dialog is closed by showSatus or showError.
 */
class SubmitClickListener(private val converter: UserInfoAdapter) : View.OnClickListener {
    override fun onClick(v: View?) {
        converter.activity.showProgressDialog(converter.activity, "提交中")
        converter.activity.mPresenter.submitData(converter.data)
    }
}
