/*
 * Loads the signed-in user's video list and deletes a video by id through the shared API client,
 * sending the stored access token with each request. Both calls run the request on an io thread
 * and deliver callbacks on the Android main thread. Outcomes go to mView as data or a delete
 * notice followed by a success status, a no-network status, or an error status carrying the
 * exception message. The presenter keeps no fields of its own, and onAttached is empty, so nothing
 * loads until the view calls getData.
 */
package com.drarifen.xggplatform.ui.mvp.myself.user.video

import android.util.Log

import com.drarifen.xggplatform.api.APIServer
import com.drarifen.xggplatform.api.NetCheckerSubscriber
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.MyVideoData

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class VideoPresenter: VideoContract.Presenter() {
    override fun onAttached() {

    }

    /**
     * The response body is ignored. showDel runs before the success status, so the view can update
     * its list before it reacts to the status.
     */
    override fun delVideo(id: Int) {
        APIServer.getInstence()
                .server
                .delMyVideo(id,App.getInstence().userData.access_token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<Any>>(){
                    override fun onError(e: Throwable) {
                        Log.e("TT", "onError " + e.toString())
                        mView.showSatus(StatusError.STATUS_ERROR,e.message)
                    }

                    override fun onNoNetError() {
                        mView.showSatus(StatusError.STATUS_NET_ERROR,NET_NO)
                    }

                    override fun onNext(t: BaseData<Any>?) {
                        mView.showDel()
                        mView.showSatus(StatusError.STATUS_SUEESS,"")
                    }
                    override fun onCompleted() {

                    }

                })
    }

    override fun getData() {
        APIServer.getInstence()
                .server
                .getMyVideoListData(App.getInstence().userData.access_token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<List<MyVideoData>>>(){
                    override fun onNext(t: BaseData<List<MyVideoData>>?) {
                        // A null response or result throws here. RxJava reroutes it to onError, so
                        // the view gets an error status instead of data.
                        mView.showData(t?.result ?: throw KotlinNullPointerException())
                        mView.showSatus(StatusError.STATUS_SUEESS,"")
                    }

                    override fun onNoNetError() {
                        mView.showSatus(StatusError.STATUS_NET_ERROR,NET_NO)
                    }

                    override fun onError(e: Throwable) {
                        Log.e("TT", "onError " + e.toString())
                        mView.showSatus(StatusError.STATUS_ERROR,e.message)
                    }

                    override fun onCompleted() {

                    }

                })
    }

}
