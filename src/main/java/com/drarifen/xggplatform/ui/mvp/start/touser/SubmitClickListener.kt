/*
 * On click, submits the form only when the activity's verify(true) passes. It then shows a
 * progress dialog and hands the presenter a copy of the adapter's list.
 */
package com.drarifen.xggplatform.ui.mvp.start.touser

import android.view.View

import com.drarifen.xggplatform.bean.DataType

internal class SubmitClickListener(private val adapter: InitAdapter) : View.OnClickListener {

    override fun onClick(view: View) {
        if (adapter.activity.verify(true)) {
            adapter.activity.showProgressDialog(adapter.mContext, "提交中")
            // toMutableList passes a new list rather than the adapter's own. The !! throws if the
            // activity's adapter is null.
            adapter.activity.mPresenter.sendUpData(adapter.activity.adapter?.data!!.toMutableList() as ArrayList<DataType<Any>>)
        }
    }
}
