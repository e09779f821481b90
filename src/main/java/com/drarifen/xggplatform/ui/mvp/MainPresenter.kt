/*
 * Presenter for the main screen that runs the user, chat and upload-token requests. Each request
 * reads access_token from App's cached userData. connectRongIM calls the parameterless getUserInfo
 * only after the chat connection succeeds, and that call pushes the profile and a status to mView.
 * The getUserInfo that takes an id answers through the caller's OnCall instead, and getQiniuToken
 * writes its result back to the cached login data without telling the view.
 */
package com.drarifen.xggplatform.ui.mvp

import android.util.Log
import com.google.gson.Gson
import com.drarifen.xggplatform.api.APIServer
import com.drarifen.xggplatform.api.NetCheckerSubscriber
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.InfoUserData
import com.drarifen.xggplatform.bean.QiniuData
import com.drarifen.xggplatform.bean.UserInfoData
import com.drarifen.xggplatform.put.UUIDModel
import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import okhttp3.MediaType
import okhttp3.MultipartBody
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MainPresenter  : MainContract.Presenter() {
    override fun getUserInfo(userId: String, callback: MainContract.OnCall) {
        val list=ArrayList<String>()
        list.add(userId)
        // The single id is wrapped in a list to match UUIDModel, together with the current
        // access_token.
        val uuidModel=UUIDModel(App.getInstence().userData.access_token,list)
        // The JSON text is sent as a single body with an application/json media type, not as
        // multipart form fields.
        val body=MultipartBody.create(MediaType.parse("application/json"),Gson().toJson(uuidModel))
        // subscribeOn runs the request on the IO thread and observeOn delivers callbacks on the
        // main thread, whichever order the two calls are written in.
        APIServer.getInstence().server.getUserInfo(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object :NetCheckerSubscriber<BaseData<List<UserInfoData>>>(){
                    override fun onNoNetError() {
                        // A missing network is reported to callback the same way as a request failure.
                        callback.onError()
                    }
                    override fun onNext(t: BaseData<List<UserInfoData>>?) {
                        // When result is null, callback gets onError. Otherwise only the first entry is
                        // passed on.
                        if (t?.result!=null){
                            callback.onCall(t?.result!!.get(0))
                        }else{
                            callback.onError()
                        }
                    }

                    // Every failure becomes the same argument-less onError, so callers cannot tell
                    // causes apart.
                    override fun onError(e: Throwable) {
                        callback.onError()
                    }

                    override fun onCompleted() {

                    }
                })
    }
    /**
     * Loads the signed-in user's own profile. On success showUserData runs before the
     * STATUS_SUEESS status, which carries an empty message.
     */
    override fun getUserInfo(){

        APIServer.getInstence().server.getUserInfo(App.getInstence().userData.access_token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<InfoUserData>>(){
                    override fun onNoNetError() {
                        // No network gets its own status and NET_NO text, separate from the
                        // STATUS_ERROR path.
                        mView.showSatus(StatusError.STATUS_NET_ERROR,NET_NO)
                    }

                    override fun onNext(t: BaseData<InfoUserData>?) {
                        mView.showUserData(t?.result!!)
                        mView.showSatus(StatusError.STATUS_SUEESS,"")
                    }

                    override fun onError(e: Throwable) {
                        Log.e("TT","onError "+e.toString())
                        // The exception message, possibly null, becomes the status text.
                        mView.showSatus(StatusError.STATUS_ERROR,e.message)
                    }

                    override fun onCompleted() {

                    }
                })
    }

    override fun onAttached() {

    }
    override fun connectRongIM(token:String){
        // If the connection fails or the token is rejected, only a log line is written, and the
        // view gets no profile and no status.
        RongIM.connect(token,object : RongIMClient.ConnectCallback(){
            override fun onSuccess(t: String?) {
                getUserInfo()
                Log.e("TT connectRongIM = ",t)
            }

            override fun onError(p0: RongIMClient.ErrorCode?) {
                Log.e("TT connectRongIM e = ",p0.toString())
            }

            override fun onTokenIncorrect() {
                Log.e("TT connectRongIM ","onTokenIncorrect")
            }
        })
    }

    /**
     * No outcome reaches the view. No-network and errors leave any earlier stored token unchanged.
     */
    override fun getQiniuToken() {
        Log.e("TT >>>", "------------------------------------------------------------------")
        APIServer.getInstence().server.getQiniuToken(App.getInstence().userData.access_token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<QiniuData>>() {
                    override fun onNoNetError() {

                    }

                    override fun onNext(t: BaseData<QiniuData>?) {
                        // Store the upload token on the cached login data
                        val userData = App.getInstence().userData
                        // A null result or token overwrites an earlier token with null.
                        userData.qiniuToken = t?.result?.token
                        // The object is assigned back through App's userData property rather than
                        // only changed in place.
                        App.getInstence().userData = userData
                        Log.e("TT >>>", "qiniu token received: " + (t?.result?.token != null))
                    }

                    override fun onError(e: Throwable?) {
                        Log.e("TT", "onError " + e.toString())
                    }

                    override fun onCompleted() {

                    }
                })
    }
}
