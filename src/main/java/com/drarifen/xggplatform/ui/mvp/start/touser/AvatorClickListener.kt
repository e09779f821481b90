/*
 * Forwards every click on its view to the activity's showAvator through the adapter it holds,
 * keeping no state of its own.
 */
package com.drarifen.xggplatform.ui.mvp.start.touser

import android.view.View

internal class AvatorClickListener(private val adapter: InitAdapter) : View.OnClickListener {

    override fun onClick(view: View) {
        adapter.activity.showAvator()
    }
}
