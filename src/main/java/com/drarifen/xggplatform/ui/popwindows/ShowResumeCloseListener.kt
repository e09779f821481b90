package com.drarifen.xggplatform.ui.popwindows

import android.view.View
import cn.jzvd.Jzvd

/**
 * The close mark of the sheet's video: it holds no sheet, so it only stops the playing video (the
 * sheet itself is closed by the caller's R.id.close).
 */
object ShowResumeCloseListener : View.OnClickListener {
    override fun onClick(v: View) {
        Jzvd.releaseAllVideos()
    }
}
