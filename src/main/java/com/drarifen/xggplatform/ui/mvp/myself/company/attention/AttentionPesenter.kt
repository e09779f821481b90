/*
 * Fetches the current user's followed people page by page and unfollows them, each through an
 * RxJava call that is subscribed on the io scheduler and delivered on the main thread to the
 * attached view. Both requests take the access token from the app's current user data. On success
 * the rows go to showData, or the toggle's callback runs, and then showSatus receives a success
 * status. A missing network and other errors each report their own status.
 */
package com.drarifen.xggplatform.ui.mvp.myself.company.attention

import android.util.Log

import com.drarifen.xggplatform.api.APIServer
import com.drarifen.xggplatform.api.NetCheckerSubscriber
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.UserAttentionData

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class AttentionPesenter : AttentionContract.Presenter() {
    override fun toggleFollow(id: Int, callback: AttentionContract.Call) {
        // callback.onCall runs before showSatus, so the list refresh starts before the success
        // status reaches the view; a failure never calls it, and the list is left as it is.
        APIServer.getInstence().server.toggleFollow(id, App.getInstence().userData.access_token).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object : NetCheckerSubscriber<BaseData<Any>>() {
            override fun onCompleted() {
            }

            override fun onNext(t: BaseData<Any>?) {
                callback.onCall()
                mView.showSatus(StatusError.STATUS_SUEESS, t?.message);
            }

            override fun onNoNetError() {
                mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO);
            }

            override fun onError(e: Throwable?) {
                Log.e("TT", e.toString());
                mView.showSatus(StatusError.STATUS_ERROR, e?.message);
            }

        })
    }

    override fun onAttached() {
    }

    override fun getData(page: Int) {
        var map = HashMap<String, String>();
        map.put("token", App.getInstence().userData.access_token);
        // The page number is sent as offset with a fixed limit of 10, so page 2 sends offset "2"
        // and limit "10".
        map.put("offset", page.toString());
        map.put("limit", "10")
        APIServer.getInstence().server.getUserfollowings(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : NetCheckerSubscriber<BaseData<MutableList<UserAttentionData>>>() {
            override fun onCompleted() {
            }

            override fun onNext(t: BaseData<MutableList<UserAttentionData>>) {
                // result!! throws when a response carries no result.
                mView.showData(t.result!!);
                mView.showSatus(StatusError.STATUS_SUEESS, t.message);
            }

            override fun onNoNetError() {
                mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO);
            }

            override fun onError(e: Throwable?) {
                Log.e("TT", e.toString());
                mView.showSatus(StatusError.STATUS_ERROR, e?.toString());
            }

        })

    }
}
