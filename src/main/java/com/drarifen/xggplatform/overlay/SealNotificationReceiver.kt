/*
 * Subclasses the RongIM push receiver and overrides both the arrival and the click callbacks.
 * Neither one does any work of its own, and both return false for every message, null included.
 */
package com.drarifen.xggplatform.overlay

import android.content.Context
import io.rong.push.notification.PushMessageReceiver
import io.rong.push.notification.PushNotificationMessage

class SealNotificationReceiver : PushMessageReceiver() {
    override fun onNotificationMessageArrived(context: Context?, message: PushNotificationMessage?): Boolean {
        return false
    }

    override fun onNotificationMessageClicked(context: Context?, message: PushNotificationMessage?): Boolean {
        return false
    }
}
