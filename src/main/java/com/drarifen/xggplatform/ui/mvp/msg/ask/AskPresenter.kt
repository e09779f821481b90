/*
 * Fetches the notification list and posts read marks for AskActivity through the API client,
 * passing the access token from App's user data. Both requests run on the IO scheduler and deliver
 * on the main thread. Each one reports no-network, error or success to the view through showSatus.
 * A successful read makes the view clear its list and call getData again.
 */
package com.drarifen.xggplatform.ui.mvp.msg.ask

import android.util.Log

import com.drarifen.xggplatform.api.APIServer
import com.drarifen.xggplatform.api.NetCheckerSubscriber
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.NotificationsData

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class AskPresenter : AskContract.Presenter() {
    override fun onAttached() {
    }

    override fun getData() {
        // The token is read from App's user data each time getData runs.
        val observable = APIServer.getInstence().server.getNotficationsData("", App.getInstence().userData.access_token)
        // Requests run on Schedulers.io and results are observed on the main thread, so the view
        // callbacks below can update the UI directly.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetCheckerSubscriber<BaseData<MutableList<NotificationsData>?>>() {
                    override fun onNoNetError() {
                        mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
                    }

                    override fun onError(e: Throwable?) {
                        Log.e("TT", e.toString())
                        // e?.message is null when e is null, so the view may receive a null text.
                        mView.showSatus(StatusError.STATUS_ERROR, e?.message)
                    }

                    override fun onCompleted() {
                    }

                    override fun onNext(t: BaseData<MutableList<NotificationsData>?>?) {
                        // A null response or a null result throws here; rows reach the view before
                        // the success status is sent.
                        mView.showData(t?.result!!)
                        mView.showSatus(StatusError.STATUS_SUEESS,"")
                    }
                })
    }

    override fun read(id: String) {
        // Posts only the id and the token; read does not change any local list itself.
        val observable = APIServer.getInstence().server.postReadNotfications(id, App.getInstence().userData.access_token)
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetCheckerSubscriber<BaseData<Any>>() {
                    override fun onNoNetError() {
                        mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
                    }

                    override fun onError(e: Throwable?) {
                        Log.e("TT", e.toString())
                        mView.showSatus(StatusError.STATUS_ERROR, e?.message)
                    }

                    override fun onCompleted() {
                    }

                    override fun onNext(t: BaseData<Any>?) {
                        // The response body is ignored; success triggers a clear and reload.
                        mView.showRead()
                        // Sent after showRead, so the success status follows the request for a
                        // fresh list.
                        mView.showSatus(StatusError.STATUS_SUEESS, "")

                    }
                })
    }
}
