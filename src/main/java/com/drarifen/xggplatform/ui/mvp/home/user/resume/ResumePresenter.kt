/*
 * Issues two authenticated calls for a numeric id, one toggling follow and one loading a resume.
 * The network work runs on the io scheduler, and callbacks run on the Android main thread. Success
 * calls the matching view callback and then showSatus with the server message. Failures and
 * missing network each report their own StatusError.
 */
package com.drarifen.xggplatform.ui.mvp.home.user.resume

import com.drarifen.xggplatform.api.APIServer
import com.drarifen.xggplatform.api.NetCheckerSubscriber
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.ResumeInfoData
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ResumePresenter :ResumeContract.Presenter() {
    override fun toggleFollow(id: Int) {
        // The access token is read from App's user data at the moment of each call, not when the
        // presenter is created.
        APIServer.getInstence().server
            .toggleFollow(id,App.getInstence().userData.access_token)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NetCheckerSubscriber<BaseData<Any>>(){
                override fun onNext(t: BaseData<Any>) {
                    mView.showToggleFollow()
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

    override fun onAttached() {

    }
    override fun getResume(id: Int) {
        APIServer.getInstence().server
            .getResume(id,App.getInstence().userData.access_token)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe( object :NetCheckerSubscriber<BaseData<ResumeInfoData>>(){
                override fun onNext(t: BaseData<ResumeInfoData>?) {
                    // A null response throws at t!! before the view is updated.
                    mView.showResume(t!!.result)
                    mView.showSatus(StatusError.STATUS_SUEESS,t.message)
                }

                override fun onCompleted() {
                }

                override fun onError(e: Throwable?) {
                    // Only the exception message is passed here, and it may be null, while
                    // toggleFollow passes e?.toString(), which includes the exception type.
                    mView.showSatus(StatusError.STATUS_ERROR,e?.message)
                }

                override fun onNoNetError() {
                    mView.showSatus(StatusError.STATUS_NET_ERROR,NET_NO)
                }

            })
    }



}
