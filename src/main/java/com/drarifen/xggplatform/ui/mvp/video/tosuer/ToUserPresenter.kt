/*
 * Loads three paged video lists for the ToUser view: city videos, recommended ("hot") videos and
 * videos from followed users. Each getter builds the same query map from the current user's access
 * token, a fixed limit of 10 and the page as offset. It then calls its own APIServer endpoint and
 * passes the outcome back through mView. On data, the view gets the list and then a success
 * status. On failure or no network, it gets an error status. onAttached starts no request, so the
 * view must call a getter to load anything.
 */
package com.drarifen.xggplatform.ui.mvp.video.tosuer

import com.drarifen.xggplatform.api.APIServer
import com.drarifen.xggplatform.api.NetCheckerSubscriber
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.VideoInfoListData
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ToUserPresenter :ToUserContract.Presenter(){


    override fun onAttached() {

    }

    /**
     * Fetches one page of city videos and delivers it through showCityData.
     */
    override fun getCityData(page: Int) {
        val param=HashMap<String,String>()
        // The token is read from the App singleton at call time, so each request carries the
        // session's current token.
        param["token"]=App.getInstence().userData.access_token
        param["limit"]="10"
        // The page number goes out unchanged as the offset: page 3 sends offset "3" with limit
        // "10".
        param["offset"]=page.toString()
        // The request runs on the IO scheduler, and every callback below is delivered on the
        // Android main thread, so touching mView there is allowed.
        APIServer.getInstence().server.getCityVideo(param)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(object :NetCheckerSubscriber<BaseData<List<VideoInfoListData>>>(){
                    override fun onNoNetError() {
                        // This is reported as its own status, STATUS_NET_ERROR with NET_NO, so the
                        // view can tell it apart from a server error.
                        mView.showSatus(StatusError.STATUS_NET_ERROR,NET_NO)
                    }

                    override fun onError(e: Throwable?) {
                        // The exception message may be null, and it is passed on as is.
                        mView.showSatus(StatusError.STATUS_ERROR,e?.message)
                    }

                    override fun onCompleted() {

                    }

                    override fun onNext(t: BaseData<List<VideoInfoListData>>?) {
                        // The list is handed over before the success status; a null response or
                        // null result throws at !! before any status is shown.
                        mView.showCityData(t?.result!!)
                        mView.showSatus(StatusError.STATUS_SUEESS,t?.message)
                    }

                })
    }

    /**
     * 热门数据，推荐
     */
    override fun getHotData(page: Int) {
        val param=HashMap<String,String>()
        param["token"]=App.getInstence().userData.access_token
        param["limit"]="10"
        param["offset"]=page.toString()
        // The query is the same as in getCityData but goes to the recommend endpoint, and results
        // arrive through showHotData.
        APIServer.getInstence().server.getRecommendVideo(param)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(object :NetCheckerSubscriber<BaseData<List<VideoInfoListData>>>(){
                    override fun onNoNetError() {
                        mView.showSatus(StatusError.STATUS_NET_ERROR,NET_NO)
                    }

                    override fun onError(e: Throwable?) {
                        mView.showSatus(StatusError.STATUS_ERROR,e?.message)
                    }

                    override fun onCompleted() {

                    }

                    override fun onNext(t: BaseData<List<VideoInfoListData>>?) {
                        mView.showHotData(t?.result!!)
                        mView.showSatus(StatusError.STATUS_SUEESS,t?.message)

                    }

                })
    }

    /**
     * 关注用户页面
     */
    override fun getAttenData(page: Int) {
        val param=HashMap<String,String>()
        param["token"]=App.getInstence().userData.access_token
        param["limit"]="10"
        param["offset"]=page.toString()
        // The query is the same as in getCityData but goes to the followings endpoint, and results
        // arrive through showAttenData.
        APIServer.getInstence().server.getFollowingsVideo(param)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(object :NetCheckerSubscriber<BaseData<List<VideoInfoListData>>>(){
                    override fun onNoNetError() {
                        mView.showSatus(StatusError.STATUS_NET_ERROR,NET_NO)
                    }

                    override fun onError(e: Throwable?) {
                        mView.showSatus(StatusError.STATUS_ERROR,e?.message)
                    }

                    override fun onCompleted() {

                    }

                    override fun onNext(t: BaseData<List<VideoInfoListData>>?) {
                        mView.showAttenData(t?.result!!)
                        mView.showSatus(StatusError.STATUS_SUEESS,t?.message)
                    }

                })
    }
}
