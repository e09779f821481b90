/*
 * Fetches paged video lists from the API server and passes them to the attached view. Each fetch
 * builds a query map from the user's access token, a fixed limit of 10 and the page number as
 * offset. The request runs on the IO scheduler, and its callbacks run on the Android main thread.
 * A result goes first to the matching show method and then to showSatus with success, while
 * no-network and error outcomes go only to showSatus.
 */
package com.drarifen.xggplatform.ui.mvp.video.tocompany

import android.util.Log
import com.drarifen.xggplatform.api.APIServer
import com.drarifen.xggplatform.api.NetCheckerSubscriber
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.VideoInfoListData
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ToCompanyPresenter : ToCompanyContract.Presenter() {
    override fun onAttached() {

    }

    // 本地的直接拉取推荐的
    override fun getCityData(page: Int) {
        var map = HashMap<String, String>()
        // The token is read from the app-wide user data each time a fetch is made.
        map["token"] = App.getInstence().userData.access_token
        map["limit"] = "10"
        // The page number is sent as offset unchanged, so page 3 sends offset "3" with limit "10".
        map["offset"] = page.toString()
        // subscribeOn runs the network call on the IO pool, and observeOn delivers every callback
        // below on the main thread, where the view can update its widgets.
        APIServer.getInstence().server.getRecommendVideo(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<MutableList<VideoInfoListData>>>() {
                    override fun onNext(t: BaseData<MutableList<VideoInfoListData>>?) {
                        // The list reaches the view before the success status, so items are
                        // already added when showSatus stops the spinners.
                        mView.showCityData(t?.result!!)
                        mView.showSatus(StatusError.STATUS_SUEESS, t?.message)
                    }

                    override fun onNoNetError() {
                        // NET_NO is the message text passed to the view when there is no network.
                        mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
                    }

                    override fun onError(e: Throwable?) {
                        // Logged under the tag TT; the throwable's message, which may be null, is
                        // passed to the view.
                        Log.e("TT", e.toString())
                        mView.showSatus(StatusError.STATUS_ERROR, e?.message)
                    }

                    override fun onCompleted() {
                    }

                })
    }

    override fun getHotData(page: Int) {
        var map = HashMap<String, String>()
        map["token"] = App.getInstence().userData.access_token
        map["limit"] = "10"
        map["offset"] = page.toString()
        // Uses the same recommended-video endpoint and parameters as getCityData; only the view
        // callback differs.
        APIServer.getInstence().server.getRecommendVideo(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<MutableList<VideoInfoListData>>>() {
                    override fun onNext(t: BaseData<MutableList<VideoInfoListData>>?) {
                        mView.showHotData(t?.result!!)
                        mView.showSatus(StatusError.STATUS_SUEESS, t?.message)
                    }

                    override fun onNoNetError() {
                        mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
                    }

                    override fun onError(e: Throwable?) {
                        Log.e("TT", e.toString())
                        mView.showSatus(StatusError.STATUS_ERROR, e?.message)
                    }

                    override fun onCompleted() {
                    }

                })
    }

    override fun getAttenData(page: Int) {
        var map = HashMap<String, String>()
        map["token"] = App.getInstence().userData.access_token
        map["limit"] = "10"
        map["offset"] = page.toString()
        // The followed feed uses the followings endpoint with the same token, limit and offset
        // parameters.
        APIServer.getInstence().server.getFollowingsVideo(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<MutableList<VideoInfoListData>>>() {
                    override fun onNext(t: BaseData<MutableList<VideoInfoListData>>?) {
                        mView.showAttenData(t?.result!!)
                        mView.showSatus(StatusError.STATUS_SUEESS, t?.message)
                    }

                    override fun onNoNetError() {
                        mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
                    }

                    override fun onError(e: Throwable?) {
                        Log.e("TT", e.toString())
                        mView.showSatus(StatusError.STATUS_ERROR, e?.message)
                    }

                    override fun onCompleted() {
                    }

                })
    }
}
