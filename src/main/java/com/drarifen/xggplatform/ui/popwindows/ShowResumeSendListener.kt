package com.drarifen.xggplatform.ui.popwindows

import android.content.Intent
import android.net.Uri
import android.view.View

/**
 * The sheet's call button: opens the dialer with the candidate's phone filled in (ACTION_DIAL places
 * no call, so it needs no permission). The phone is read when tapped, after showResume set it.
 */
class ShowResumeSendListener(private val picker: ResumeDialogPicker) : View.OnClickListener {
    override fun onClick(v: View) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + picker.phone))
        v.context.startActivity(intent)
    }
}
