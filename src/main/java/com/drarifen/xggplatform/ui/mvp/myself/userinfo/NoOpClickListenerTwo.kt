/*
 * Singleton click listener with an empty handler, the same in effect as NoOpClickListener.
 */
package com.drarifen.xggplatform.ui.mvp.myself.userinfo

import android.view.View

object NoOpClickListenerTwo : View.OnClickListener {
    override fun onClick(v: View?) {

    }
}
