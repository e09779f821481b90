/*
 * Runs the network calls for this screen and reports the outcome to the attached view. Both
 * requests take the current user's access token from App, run on the IO scheduler and deliver on
 * the main thread, so the view callbacks can update widgets directly. getData passes the result
 * list to showData. read triggers showRead, which makes the view clear its list and call getData
 * again. Errors and the no-network case go to showSatus.
 */
package com.drarifen.xggplatform.ui.mvp.msg.look

import android.util.Log

import com.drarifen.xggplatform.api.APIServer
import com.drarifen.xggplatform.api.NetCheckerSubscriber
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.NotificationsData

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class LookPresenter : LookContract.Presenter() {

    override fun getData() {
        APIServer.getInstence().server.getNotficationsData("view",App.getInstence().userData.access_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetCheckerSubscriber<BaseData<List<NotificationsData>>>() {
                    override fun onNoNetError() {
                        mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
                    }

                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable?) {
                        Log.e("TT", "$e")
                        mView.showSatus(StatusError.STATUS_ERROR, e?.message)
                    }

                    // The list reaches showData before the success status is sent. result must not
                    // be null, or the !! throws here.
                    override fun onNext(t: BaseData<List<NotificationsData>>?) {
                        mView.showData(t?.result!!)
                        mView.showSatus(StatusError.STATUS_SUEESS, "")
                    }
                })
    }

    override fun read(id: String) {
        APIServer.getInstence().server.postReadNotfications(id, App.getInstence().userData.access_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetCheckerSubscriber<BaseData<Any>>() {
                    override fun onNoNetError() {
                        mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
                    }

                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable?) {
                        Log.e("TT", "$e")
                        mView.showSatus(StatusError.STATUS_ERROR, e?.message)
                    }

                    // The response body is not read; success alone leads to showRead and a full
                    // reload on the view's side.
                    override fun onNext(t: BaseData<Any>?) {
                        mView.showRead()
                        mView.showSatus(StatusError.STATUS_SUEESS, "")
                    }
                })

    }


    /**
     * Nothing is set up on attach; loading starts from the view's init instead.
     */
    override fun onAttached() {
    }
}
