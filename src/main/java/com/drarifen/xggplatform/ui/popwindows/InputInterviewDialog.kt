/*
 * A dialog type with no behaviour beyond the platform Dialog.
 */
package com.drarifen.xggplatform.ui.popwindows

import android.app.Dialog
import android.content.Context

class InputInterviewDialog(context: Context?) : Dialog(context) {
}
