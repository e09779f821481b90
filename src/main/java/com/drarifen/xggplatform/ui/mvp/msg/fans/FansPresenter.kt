/*
 * Loads the user's fan list and toggles follow state through APIServer, using the access token
 * from App's userData. Network work runs on the io scheduler and results arrive on the main
 * thread. Outcomes go back through mView.showData and showSatus; toggleFollow also calls the
 * supplied FansContract.Call, but only on success.
 */
package com.drarifen.xggplatform.ui.mvp.msg.fans

import android.util.Log

import com.drarifen.xggplatform.api.APIServer
import com.drarifen.xggplatform.api.NetCheckerSubscriber
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.MyFansData

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class FansPresenter:FansContract.Presenter(){
    override fun getData() {
        APIServer.getInstence().server.getMyFans(App.getInstence().userData.access_token).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object :NetCheckerSubscriber<BaseData<MutableList<MyFansData>>>(){
            override fun onCompleted() {

            }

            override fun onNext(t: BaseData<MutableList<MyFansData>>?) {
                // The list is handed to the view before the success status is reported.
                mView.showData(t?.result!!)
                mView.showSatus(StatusError.STATUS_SUEESS,"")
            }

            override fun onError(e: Throwable) {
                Log.e("TT", "onError "+e.toString())
                mView.showSatus(StatusError.STATUS_ERROR, e.message)
            }

            override fun onNoNetError() {
                mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)

            }

        })
    }

    override fun toggleFollow(id: Int, c: FansContract.Call) {
        APIServer.getInstence().server.toggleFollow(id,App.getInstence().userData.access_token).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object :NetCheckerSubscriber<BaseData<Any>>(){
            override fun onCompleted() {

            }

            override fun onNext(t: BaseData<Any>?) {
                // The callback runs before the success status is sent, so the row has already
                // flipped when the message arrives; the error and no-network paths never call it.
                c.onCall()
                mView.showSatus(StatusError.STATUS_SUEESS,t?.message)
            }

            override fun onError(e: Throwable?) {
                Log.e("TT",e.toString())
                mView.showSatus(StatusError.STATUS_ERROR, e?.message)
            }

            override fun onNoNetError() {
                mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
            }

        })
    }

    /**
     * Nothing is set up when the view attaches; every request starts from an explicit getData or
     * toggleFollow call.
     */
    override fun onAttached() {

    }
}
