/*
 * Handles a click by opening AskVideoActivity through the adapter's activity, with Config.KEY set
 * to STARTUS.TOUSER as a string.
 */
package com.drarifen.xggplatform.ui.mvp.myself.userinfo

import android.os.Bundle
import android.view.View

import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.config.STARTUS
import com.drarifen.xggplatform.ui.mvp.start.tocompany.AskVideoActivity

class AskVideoClickListener(private val adapter: UserInfoAdapter) : View.OnClickListener {
    override fun onClick(v: View?) {
        val bundle = Bundle()
        bundle.putString(Config.KEY, STARTUS.TOUSER.toString())
        // Uses the overload without a request code, unlike AskVideoWithDataClickListener, which
        // passes 1000.
        adapter.activity.startToActivity(AskVideoActivity::class.java, bundle)
    }
}
