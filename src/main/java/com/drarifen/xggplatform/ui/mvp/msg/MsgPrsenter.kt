/*
 * Fetches notification counts for the message screen using the current user's access token. The
 * request runs on the IO scheduler, and its callbacks are delivered on the Android main thread.
 * Success, no network and other errors each report a different StatusError to the view.
 */
package com.drarifen.xggplatform.ui.mvp.msg

import android.util.Log
import com.drarifen.xggplatform.api.APIServer
import com.drarifen.xggplatform.api.NetCheckerSubscriber
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.NotificationsGroupData
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MsgPrsenter : MsgContract.Presenter() {

    override fun onAttached() {

    }

    override fun getNotificationsNum() {
        APIServer.getInstence().getServer().getNotficationsGroupData(App.getInstence().getUserData().access_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetCheckerSubscriber<BaseData<NotificationsGroupData>>() {
                    override fun onNext(t: BaseData<NotificationsGroupData>?) {
                        // Counts are pushed before the success status, so the badges are already
                        // filled when the view learns the load succeeded.
                        mView.showNotificationsNum(t?.getResult()!!)
                        mView.showSatus(StatusError.STATUS_SUEESS, "")
                    }

                    override fun onCompleted() {

                    }

                    override fun onNoNetError() {
                        mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
                    }

                    override fun onError(e: Throwable?) {
                        Log.e("TT", "${e.toString()}")
                        // Any other failure passes the throwable's message, which may be null, as
                        // the status text.
                        mView.showSatus(StatusError.STATUS_ERROR, e?.message)
                    }

                })

    }


}
