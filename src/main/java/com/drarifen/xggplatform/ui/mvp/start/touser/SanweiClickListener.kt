/*
 * Forwards every click to the activity's showSanwei through the adapter it holds, keeping no state
 * of its own.
 */
package com.drarifen.xggplatform.ui.mvp.start.touser

import android.view.View

internal class SanweiClickListener(private val adapter: InitAdapter) : View.OnClickListener {

    override fun onClick(view: View) {
        adapter.activity.showSanwei()
    }

}
