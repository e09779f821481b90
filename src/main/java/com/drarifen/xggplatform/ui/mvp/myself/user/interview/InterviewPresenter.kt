/*
 * Fetches the user's interview list and hands it to the attached view. getData sends the access
 * token stored on App. It then maps the no-network, error and success outcomes to status calls on
 * mView. onAttached does nothing.
 */
package com.drarifen.xggplatform.ui.mvp.myself.user.interview

import com.drarifen.xggplatform.api.APIServer
import com.drarifen.xggplatform.api.NetCheckerSubscriber
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.InterviewAllData
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class InterviewPresenter : InterviewContract.Presenter(){
    override fun onAttached() {
    }

    override fun getData() {
        // subscribeOn runs the request on Schedulers.io, while observeOn delivers every callback
        // below on the main thread, so mView is touched directly.
        APIServer.getInstence().server.getInterviewList(App.getInstence().userData.access_token)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object :NetCheckerSubscriber<BaseData<List<InterviewAllData>>>(){
                override fun onNoNetError() {
                    mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)

                }

                override fun onError(e: Throwable) {
                    mView.showSatus(StatusError.STATUS_ERROR, e.message)

                }

                override fun onNext(t: BaseData<List<InterviewAllData>>?) {
                    // The list is shown before the success status is set. If the body or its
                    // result is null, the !! throws here before showData is reached.
                    mView.showData(t?.result!!)
                    mView.showSatus(StatusError.STATUS_SUEESS,"")
                }

                override fun onCompleted() {
                }

            })
    }
}
