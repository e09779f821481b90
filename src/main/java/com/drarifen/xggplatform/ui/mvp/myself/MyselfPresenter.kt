/*
 * Loads the profile screen's data from the API server. Each of three fetch methods sends one
 * request with the stored access token, runs it on the IO scheduler and delivers callbacks on the
 * main thread. Every subscriber follows one path: on a response it passes the result to the
 * matching show method and then reports success with the server's message. With no network it
 * reports a net error with NET_NO, and on other failures it logs and reports an error with the
 * exception message. upDataUserInfo does nothing.
 */
package com.drarifen.xggplatform.ui.mvp.myself

import android.util.Log
import com.drarifen.xggplatform.api.APIServer
import com.drarifen.xggplatform.api.NetCheckerSubscriber
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.InfoCompanyUserData
import com.drarifen.xggplatform.bean.InfoUserData
import com.drarifen.xggplatform.bean.MyCompanyInfoData
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MyselfPresenter : MyselfContarct.Presenter() {
    override fun onAttached() {

    }

    override fun getMyCompany() {
        APIServer.getInstence()
                .server
                .getMyComPany(App.getInstence().userData.access_token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<MyCompanyInfoData>>() {
                    override fun onNext(t: BaseData<MyCompanyInfoData>?) {
                        // A null response becomes an exception thrown inside onNext, which
                        // RxJava's subscribe wrapper routes to onError below, ending as
                        // STATUS_ERROR.
                        if (t == null)
                            throw (NullPointerException())
                        mView.showMyCompany(t.result)
                        // Success is reported after the data is shown, carrying the server's
                        // message text.
                        mView.showSatus(StatusError.STATUS_SUEESS, t.message)
                    }

                    override fun onNoNetError() {
                        mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)

                    }

                    override fun onError(e: Throwable?) {
                        Log.e("TT", "" + e)
                        mView.showSatus(StatusError.STATUS_ERROR, e?.message)
                    }

                    override fun onCompleted() {
                    }
                })
    }

    override fun getUserInfo() {
        // Same flow as getMyCompany, against the user-info endpoint, feeding showInfoUser.
        APIServer.getInstence()
                .server
                .getUserInfo(App.getInstence().userData.access_token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<InfoUserData>>() {
                    override fun onNext(t: BaseData<InfoUserData>?) {
                        Log.e("TT", "--------------")
                        if (t == null)
                            throw (NullPointerException())
                        mView.showInfoUser(t.result)
                        mView.showSatus(StatusError.STATUS_SUEESS, t.message)
                    }

                    override fun onNoNetError() {
                        mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)

                    }

                    override fun onError(e: Throwable?) {
                        Log.e("TT", "" + e)
                        mView.showSatus(StatusError.STATUS_ERROR, e?.message)
                    }

                    override fun onCompleted() {
                    }
                })
    }

    /**
     * Accepts the list but neither sends it nor notifies the view.
     */
    override fun upDataUserInfo(d: List<BaseData<Any>>) {

    }

    override fun getCompanyUserInfo() {
        // Same flow again, against the company-user endpoint, feeding showInfoCompanyUser.
        APIServer.getInstence()
                .server
                .getCompanyUserInfo(App.getInstence().userData.access_token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<InfoCompanyUserData>>() {
                    override fun onNext(t: BaseData<InfoCompanyUserData>?) {
                        Log.e("TT", "--------------")

                        if (t == null)
                            throw (NullPointerException())
                        mView.showInfoCompanyUser(t.result)
                        mView.showSatus(StatusError.STATUS_SUEESS, t.message)
                    }

                    override fun onNoNetError() {
                        mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)

                    }

                    override fun onError(e: Throwable?) {
                        Log.e("TT", "" + e)
                        mView.showSatus(StatusError.STATUS_ERROR, e?.message)
                    }

                    override fun onCompleted() {
                    }
                })
    }
}
