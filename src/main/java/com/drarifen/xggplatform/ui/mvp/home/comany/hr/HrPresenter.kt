/*
 * Runs the recruiter screen's two network calls with the signed-in user's access token. Each
 * request runs on an IO thread, and its results are delivered on the main thread. Each call
 * reports back through mView in one of three ways: a success callback followed by a success
 * status, a no-network status, or an error status carrying the exception text. Both calls need
 * logged-in user data, because the token is read with a non-null assertion.
 */
package com.drarifen.xggplatform.ui.mvp.home.comany.hr

import com.drarifen.xggplatform.api.APIServer
import com.drarifen.xggplatform.api.NetCheckerSubscriber
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.JobHiringInfoData

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class HrPresenter : HrContract.Presenter() {
    override fun toggleFollow(id: Int) {
        APIServer.getInstence().server
                .toggleFollow(id, App.getInstence().userData!!.access_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetCheckerSubscriber<BaseData<Any>>() {
                    override fun onCompleted() {
                    }

                    override fun onNoNetError() {
                        mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
                    }

                    // The icon flips only here, so a failed toggle leaves it unchanged. The server
                    // message goes to showSatus, which the HR screen shows only for non-success
                    // statuses.
                    override fun onNext(t: BaseData<Any>) {
                        mView.showToggleFollow()
                        mView.showSatus(StatusError.STATUS_SUEESS, t.message)
                    }

                    override fun onError(e: Throwable?) {
                        mView.showSatus(StatusError.STATUS_ERROR, e?.toString())
                    }
                })
    }

    override fun getData(id: String) {
        APIServer.getInstence().server
                .getJobUserInfo(id, App.getInstence().userData!!.access_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetCheckerSubscriber<BaseData<JobHiringInfoData>>() {
                    override fun onCompleted() {
                    }

                    override fun onNoNetError() {
                        mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
                    }

                    // The response is asserted non-null, and its result is passed to the view as
                    // is.
                    override fun onNext(t: BaseData<JobHiringInfoData>?) {
                        mView.showData(t!!.result)
                        mView.showSatus(StatusError.STATUS_SUEESS, t.message)
                    }

                    override fun onError(e: Throwable?) {
                        mView.showSatus(StatusError.STATUS_ERROR, e?.toString())
                    }
                })
    }

    /**
     * Nothing starts on attach; loading waits for the activity's getData call.
     */
    override fun onAttached() {
    }
}
