/*
 * Fetches the followed list and changes follow state over the network. Each request runs on the io
 * scheduler, and its results arrive on the Android main thread. Results reach the screen through
 * mView: pages go to showData, and outcomes go to showSatus. NetCheckerSubscriber's onNoNetError
 * reports NET_NO as a network-error status. The endpoint that toggleFollow uses depends on App's
 * userType, and after a success the caller's Call is the only way back in either branch.
 */
package com.drarifen.xggplatform.ui.mvp.myself.user.attention

import com.drarifen.xggplatform.api.APIServer
import com.drarifen.xggplatform.api.NetCheckerSubscriber
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.SubscribedData
import com.drarifen.xggplatform.config.STARTUS

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class AttentionPesenter : AttentionContract.Presenter(){
    /**
     * Company users hit toggleFollow and other users submitSubscribed; in both branches callback.onCall
     * runs only from onNext.
     */
    override fun toggleFollow(id: Int,callback: AttentionContract.Call) {
        if (App.getInstence().userType== STARTUS.TOCOMPANY){
            // subscribeOn and observeOn are chained in the opposite order from the other branch.
            // In RxJava the order of these two operators here does not change which threads are
            // used.
            APIServer.getInstence().getServer().toggleFollow(id,App.getInstence().userData.access_token)
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(object: NetCheckerSubscriber<BaseData<Any>>() {
                        override fun onNext(t: BaseData<Any>?) {
                            callback.onCall()
                            // Only this branch sends a success status. AttentionActivity.showSatus
                            // ignores success statuses, so both branches look the same to the
                            // user.
                            mView.showSatus(StatusError.STATUS_SUEESS,t?.message)
                        }

                        override fun onNoNetError() {
                            mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
                        }

                        override fun onError(e: Throwable?) {
                            mView.showSatus(StatusError.STATUS_ERROR,e?.message)
                        }

                        override fun onCompleted() {

                        }

                    })
        }else{
            APIServer.getInstence().getServer().submitSubscribed(id,App.getInstence().userData.access_token)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object: NetCheckerSubscriber<BaseData<Any>>() {
                        // Unlike the company branch, this one passes no response message to the
                        // view.
                        override fun onNext(t: BaseData<Any>) {
                            callback.onCall()
                        }

                        override fun onNoNetError() {
                            mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
                        }

                        override fun onError(e: Throwable?) {
                            // Sends e.toString(), which includes the exception class name; the
                            // company branch sends only e.message.
                            mView.showSatus(StatusError.STATUS_ERROR,e?.toString())
                        }

                        override fun onCompleted() {

                        }

                    })
        }
    }

    /**
     * Sends the token, the page number as offset and a fixed limit of 10. For page 3 the map is
     * token, offset=3 and limit=10.
     */
    override fun getData(page: Int) {
        var map = HashMap<String, String>()
        map.put("token", App.getInstence().userData.access_token)
        map.put("offset", page.toString())
        map.put("limit", "10")
        APIServer.getInstence().getServer().getJobsubscribed(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetCheckerSubscriber<BaseData<List<SubscribedData>>>() {
                    override fun onNext(t: BaseData<List<SubscribedData>>) {
                        // showData gets the rows before showSatus gets the status, so the list and
                        // the page counter are updated first.
                        mView.showData(t.result!!)
                        mView.showSatus(StatusError.STATUS_SUEESS, t.message)
                    }

                    override fun onNoNetError() {
                        mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
                    }

                    override fun onError(e: Throwable?) {
                        mView.showSatus(StatusError.STATUS_ERROR, e?.toString())
                    }

                    override fun onCompleted() {

                    }
                })
    }


    /**
     * Nothing happens on attach; requests start only when the view calls getData or toggleFollow.
     */
    override fun onAttached() {

    }
}
