/*
 * Drives the network calls of a video detail screen. Each method reads the current user's access
 * token from App, calls one APIServer endpoint, and handles the reply on the Android main thread.
 * All four requests share the same handling. Errors and a missing network report a status to
 * mView. On success the data first goes to the view or to a per-call callback, and then a success
 * status carries the server message. onAttached does no setup, so no call order is needed among
 * these methods.
 */
package com.drarifen.xggplatform.ui.mvp.video.tosuer.videoinfo

import com.drarifen.xggplatform.api.APIServer
import com.drarifen.xggplatform.api.NetCheckerSubscriber
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.VIdeoUserInfoData
import com.drarifen.xggplatform.bean.VideoCommentList

import java.util.HashMap

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class VideoInfoPresenter : VideoInfoContract.Presenter() {


    override fun onAttached() {
    }

    /**
     * Posts a comment on video vid, with fid sent as comment_fid next to the text. On success,
     * showComment runs before the success status so the caller can refresh its list first.
     */
    override fun submitComment(vid: Int, fid: Int, comment: String, call: VideoInfoContract.CallBackComment) {
        val map = HashMap<String, String>()
        map.put("token", App.getInstence().userData.access_token)
        map.put("video_id", vid.toString())
        map.put("comment", comment)
        map.put("comment_fid", fid.toString())

        // subscribeOn(io) moves the request off the main thread wherever it sits in the chain.
        // observeOn(mainThread) makes every callback below run on the UI thread, which the mView
        // updates require.
        APIServer.getInstence()
                .server
                .submitVideoComment(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<Any>>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable?) {
                        mView.showSatus(StatusError.STATUS_ERROR, e?.message)
                    }

                    override fun onNext(t: BaseData<Any>?) {
                        call.showComment()
                        mView.showSatus(StatusError.STATUS_SUEESS, t?.message)
                    }

                    // Reports the no-network case with the NET_NO message rather than through
                    // onError, so the view can tell it apart from a server failure.
                    override fun onNoNetError() {
                        mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
                    }

                })
    }

    /**
     * Sends only the id and the token to toggleFollow. pos is never sent and is only echoed back
     * to showLike, so the caller can update the row at that position.
     */
    override fun submitLike(id: Int, pos: Int, call: VideoInfoContract.CallBackLike) {
        APIServer.getInstence()
                .server
                .toggleFollow(id, App.getInstence().userData.access_token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<Any>>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable?) {
                        mView.showSatus(StatusError.STATUS_ERROR, e?.message)
                    }

                    override fun onNext(t: BaseData<Any>?) {
                        call.showLike(pos)
                        mView.showSatus(StatusError.STATUS_SUEESS, t?.message)
                    }

                    override fun onNoNetError() {
                        mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
                    }

                })
    }

    override fun getCommentList(id: Int, page: Int) {
        val map = HashMap<String, String>()
        map.put("token", App.getInstence().userData.access_token)
        // The page argument is sent under the offset key as a string; for example, page 2 goes out
        // as "2".
        map.put("offset", page.toString())
        APIServer.getInstence()
                .server
                .getVieoCommentList(id, map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<List<VideoCommentList>>>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable?) {
                        mView.showSatus(StatusError.STATUS_ERROR, e?.message)
                    }

                    override fun onNext(t: BaseData<List<VideoCommentList>>?) {
                        // The !! requires a non-null result. The list reaches the view before the
                        // success status is shown.
                        mView.showCommentList(t?.result!!)
                        mView.showSatus(StatusError.STATUS_SUEESS, t?.message)
                    }

                    override fun onNoNetError() {
                        mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
                    }

                })
    }

    /**
     * Here the token is passed as its own argument next to the id, not inside a parameter map.
     */
    override fun getInfo(id: Int) {
        APIServer
                .getInstence()
                .server
                .getUserVideoInfo(id, App.getInstence().getUserData().getAccess_token())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<VIdeoUserInfoData>>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable?) {
                        mView.showSatus(StatusError.STATUS_ERROR, e?.message)
                    }

                    override fun onNext(t: BaseData<VIdeoUserInfoData>?) {
                        // As with the comment list, the !! requires a non-null result, and
                        // showInfo runs before the success status.
                        mView.showInfo(t?.result!!)
                        mView.showSatus(StatusError.STATUS_SUEESS, t?.message)

                    }

                    override fun onNoNetError() {
                        mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
                    }

                })
    }
}
