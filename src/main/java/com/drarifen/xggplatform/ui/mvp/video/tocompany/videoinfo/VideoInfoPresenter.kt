/*
 * Sends like and comment requests for the video detail screen through RxJava. Each method builds
 * an Observable from APIServer, runs it on the io scheduler and delivers results on the Android
 * main thread. A delivered response first calls the caller's callback, then reports success to
 * mView. A missing network and other errors only report a status. Both read the access token from
 * App's user data at call time, so the token in use is the current one.
 */
package com.drarifen.xggplatform.ui.mvp.video.tocompany.videoinfo

import com.drarifen.xggplatform.api.APIServer
import com.drarifen.xggplatform.api.NetCheckerSubscriber
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.BaseData
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.HashMap

//视频详情
class VideoInfoPresenter : VideoInfoContract.Presenter() {

    /**
     * id goes to the toggleFollow endpoint together with the token.
     */
    override fun submitLike(id: Int, pos: Int, call: VideoInfoContract.CallBackLike) {
        APIServer.getInstence().server.toggleFollow(id, App.getInstence().getUserData().access_token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<Any?>>() {
                    override fun onCompleted() {
                    }

                    // Any delivered response counts as success; the text shown is the body's
                    // message, or null when the body is null.
                    override fun onNext(t: BaseData<Any?>?) {
                        call.showLike(pos)
                        mView.showSatus(StatusError.STATUS_SUEESS, t?.message)
                    }

                    override fun onNoNetError() {
                        // NET_NO is the no-network text inherited from the base presenter.
                        mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
                    }

                    override fun onError(e: Throwable?) {
                        mView.showSatus(StatusError.STATUS_ERROR, e?.message)
                    }
                })
    }

    /**
     * Nothing is loaded when the view attaches.
     */
    override fun onAttached() {
    }

    /**
     * Every field is sent as a string; for example, vid 12 with fid 0 becomes video_id "12" and
     * comment_fid "0".
     */
    override fun submitComment(vid: Int, fid: Int, comment: String, call: VideoInfoContract.CallBackComment) {
        var map = HashMap<String, String>()
        map["token"] = App.getInstence().getUserData().access_token
        map["video_id"] = vid.toString()
        map["comment"] = comment
        map["comment_fid"] = fid.toString()
        APIServer.getInstence().server.submitVideoComment(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<Any?>>() {
                    override fun onCompleted() {
                    }

                    override fun onNext(t: BaseData<Any?>?) {
                        call.showComment()
                        mView.showSatus(StatusError.STATUS_SUEESS, t?.message)
                    }

                    override fun onNoNetError() {
                        mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
                    }

                    override fun onError(e: Throwable?) {
                        mView.showSatus(StatusError.STATUS_ERROR, e?.message)
                    }
                })
    }
}
