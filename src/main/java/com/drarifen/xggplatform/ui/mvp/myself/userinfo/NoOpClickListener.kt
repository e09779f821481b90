/*
 * A stateless singleton click listener that ignores every click.
 */
package com.drarifen.xggplatform.ui.mvp.myself.userinfo

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
