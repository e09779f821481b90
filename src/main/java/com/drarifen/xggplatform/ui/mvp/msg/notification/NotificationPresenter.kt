/*
 * Presenter for the notification screen; attaching it starts no work.
 */
package com.drarifen.xggplatform.ui.mvp.msg.notification

class NotificationPresenter : NotificationContract.Presenter(){
    override fun onAttached() {
    }
}
