/*
 * Loads comment notifications and marks notifications as read through APIServer, sending the
 * stored user's access token. Each request runs on the io scheduler and delivers on the Android
 * main thread, so every mView call happens on the UI thread. Outcomes map to StatusError values
 * sent through showSatus.
 */
package com.drarifen.xggplatform.ui.mvp.msg.comment

import android.util.Log

import com.drarifen.xggplatform.api.APIServer
import com.drarifen.xggplatform.api.NetCheckerSubscriber
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.NotificationsData

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CommentPresenter: CommentContract.Presenter() {
    /**
     * Nothing happens on attach. Loading starts only when the view calls getData.
     */
    override fun onAttached() {
    }

    /**
     * Posts the read mark for the given id. On success it reports STATUS_SUEESS with empty text,
     * and no data goes back to the view.
     */
    override fun read(id: String) {
        APIServer.getInstence().server.postReadNotfications(id, App.getInstence().getUserData().access_token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :NetCheckerSubscriber<BaseData<Any>>(){
                override fun onNext(t: BaseData<Any>?) {
                    mView.showSatus(StatusError.STATUS_SUEESS,"")
                }
                override fun onNoNetError() {
                    mView.showSatus(StatusError.STATUS_NET_ERROR,NET_NO)
                }
                override fun onError(e: Throwable?) {
                    // The throwable is logged under tag TT. Its message, which may be null, goes
                    // to the view as STATUS_ERROR.
                    Log.e("TT",e.toString())
                    mView.showSatus(StatusError.STATUS_ERROR,e?.message)
                }

                override fun onCompleted() {

                }
            })
    }

    override fun getData() {
        // Requests the "Comment" notifications for the current user's token.
        APIServer.getInstence().server.getNotficationsData("Comment", App.getInstence().getUserData().access_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :NetCheckerSubscriber<BaseData<List<NotificationsData>>>(){
                    // result is forced non-null with !!. The list reaches showData before the
                    // success status, so the rows are in place when the status arrives.
                    override fun onNext(t: BaseData<List<NotificationsData>>?) {
                        mView.showData(t?.result!!)
                        mView.showSatus(StatusError.STATUS_SUEESS,"")
                    }
                    override fun onNoNetError() {
                        mView.showSatus(StatusError.STATUS_NET_ERROR,NET_NO)
                    }
                    override fun onError(e: Throwable?) {
                        Log.e("TT",e.toString())
                        mView.showSatus(StatusError.STATUS_ERROR,e?.message)
                    }

                    // This callback is empty. All handling happens in onNext or the error
                    // callbacks.
                    override fun onCompleted() {

                    }
                })
        }
    }
