/*
 * Loads a company record for the company home screen. getData sends the id with the signed-in
 * user's access token and runs the request on an IO thread. Results arrive on the main thread,
 * where each outcome becomes a view call: the record plus a success status, a no-network status,
 * or an error status with the exception text.
 */
package com.drarifen.xggplatform.ui.mvp.home.user.companyhome

import com.drarifen.xggplatform.api.APIServer
import com.drarifen.xggplatform.api.NetCheckerSubscriber
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.JobCompanyInfoData

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CpHomePresenter : CpHomeContract.Presenter(){
    override fun getData(id: String) {
        // Throws before any request is made if no user data is stored, because userData is forced
        // non-null here.
        APIServer.getInstence().server.getJobCompanyInfo(id,App.getInstence().userData!!.access_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetCheckerSubscriber<BaseData<JobCompanyInfoData>>() {
                    override fun onCompleted() {
                    }

                    override fun onNoNetError() {
                        mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
                    }

                    override fun onNext(data: BaseData<JobCompanyInfoData>?) {
                        // showData runs before the success status, so the view is filled before it
                        // is told the request finished.
                        mView.showData(data!!.result)
                        mView.showSatus(StatusError.STATUS_SUEESS, data.message)
                    }

                    override fun onError(e: Throwable?) {
                        mView.showSatus(StatusError.STATUS_ERROR, e?.toString())
                    }
                })
    }

    override fun onAttached() {

    }

}
