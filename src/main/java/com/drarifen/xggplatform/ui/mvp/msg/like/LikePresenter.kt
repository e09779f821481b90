/*
 * Fetches "vote" notifications and marks a notification as read, calling the shared APIServer with
 * the logged-in user's access token. Each request runs on an RxJava IO thread and reports back on
 * the Android main thread. The presenter passes results to its attached LikeContract.View as a
 * list plus a status value. Network-unavailable and other failures are reported through separate
 * status values.
 */
package com.drarifen.xggplatform.ui.mvp.msg.like

import android.util.Log

import com.drarifen.xggplatform.api.APIServer
import com.drarifen.xggplatform.api.NetCheckerSubscriber
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.NotificationsData

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class LikePresenter : LikeContract.Presenter() {

    override fun getData() {
        //拉取数据
        APIServer.getInstence().let {
            // The !! means this throws if no user data is stored, before any request is made.
            it.server.getNotficationsData("vote", App.getInstence().getUserData()!!.access_token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : NetCheckerSubscriber<BaseData<List<NotificationsData>>>() {

                        override fun onNext(t: BaseData<List<NotificationsData>>?) {
                            // The list reaches the view before the success status; the !! throws
                            // if the response or its result is null.
                            mView.showData(t?.result!!)
                            mView.showSatus(StatusError.STATUS_SUEESS, "")
                        }

                        override fun onCompleted() {

                        }

                        override fun onNoNetError() {
                            // Reported separately from other errors, so the view can tell a
                            // missing connection from a failed request.
                            mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
                        }

                        override fun onError(e: Throwable?) {
                            Log.e("TT", e.toString())
                            // The message passed on can be null when the throwable has no message.
                            mView.showSatus(StatusError.STATUS_ERROR, e?.message)
                        }
                    })
        }
    }

    /**
     * Only reports a status on success; it never changes the list the view already holds.
     */
    override fun read(id: String) {
        APIServer.getInstence().let {
            it.server.postReadNotfications(id, App.getInstence().getUserData()!!.access_token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : NetCheckerSubscriber<BaseData<Any>>() {

                        override fun onNext(t: BaseData<Any>?) {
                            mView.showSatus(StatusError.STATUS_SUEESS, "")
                        }

                        override fun onCompleted() {

                        }

                        override fun onNoNetError() {
                            mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
                        }

                        override fun onError(e: Throwable?) {
                            Log.e("TT", e.toString())
                            mView.showSatus(StatusError.STATUS_ERROR, e?.message)
                        }
                    })
        }
    }

    /**
     * Intentionally does nothing: loading starts only when the view calls getData.
     */
    override fun onAttached() {

    }

}
