/*
 * Sends two authenticated requests for a job id: one loads the job details and one calls
 * submitSubscribed. Each request runs on the io scheduler, and its results are delivered on the
 * Android main thread. A successful response goes to the matching view callback and then to
 * showSatus with the server message. Errors and lack of network each map to their own StatusError.
 */
package com.drarifen.xggplatform.ui.mvp.home.user.jobs

import com.drarifen.xggplatform.api.APIServer
import com.drarifen.xggplatform.api.NetCheckerSubscriber
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.JobInfoData
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class JobsPresenter:JobsConstract.Presenter(){
    override fun onAttached(){

    }
    /**
     * The id must parse as an Int; a non-numeric id throws NumberFormatException here, before any
     * request is sent.
     */
    override fun collect(id:String){
        APIServer.getInstence().server
            .submitSubscribed(id.toInt(),App.getInstence().userData.access_token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NetCheckerSubscriber<BaseData<Any>>(){
                override fun onNext(t: BaseData<Any>) {
                    // The view gets the server message twice, first as the collect result and then
                    // as a success status.
                    mView.showCollect(t.message)
                    mView.showSatus(StatusError.STATUS_SUEESS,t.message)
                }

                override fun onCompleted() {
                }

                override fun onError(e: Throwable?) {
                    mView.showSatus(StatusError.STATUS_ERROR,e?.toString())
                }

                override fun onNoNetError() {
                    mView.showSatus(StatusError.STATUS_NET_ERROR,NET_NO)
                }

            })
    }

    override fun getData(id: String) {
        // Unlike collect, this passes the id to getJobInfo as a string, without conversion.
        APIServer.getInstence().server.getJobInfo(id,App.getInstence().userData.access_token)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NetCheckerSubscriber<BaseData<JobInfoData>>(){
                override fun onNext(t: BaseData<JobInfoData>?) {
                    // A null response throws at t!! before either view callback runs.
                    mView.showData(t!!.result)
                    mView.showSatus(StatusError.STATUS_SUEESS,t.message)
                }

                override fun onCompleted() {
                }

                override fun onError(e: Throwable?) {
                    mView.showSatus(StatusError.STATUS_ERROR,e?.toString())
                }

                override fun onNoNetError() {
                    mView.showSatus(StatusError.STATUS_NET_ERROR,NET_NO)
                }

            })
    }
}
