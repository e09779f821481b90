/*
 * Performs the login screen's network calls through APIServer, each subscribed on the IO scheduler
 * and observed on the main thread. A successful login sets the user type, stores the user as the
 * only saved row and current App user, and starts a Qiniu token request. Only after that is the
 * view told to navigate and close its dialog. The token, when it arrives, goes into both the
 * in-memory user and the stored row.
 */
package com.drarifen.xggplatform.ui.mvp.start

import android.util.Log
import com.drarifen.xggplatform.api.APIServer
import com.drarifen.xggplatform.api.NetCheckerSubscriber
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.LoginUserData
import com.drarifen.xggplatform.bean.QiniuData
import com.drarifen.xggplatform.bean.SMSData
import com.drarifen.xggplatform.config.STARTUS
import org.litepal.LitePal
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.HashMap

class LoginPrsenter : LoginContract.Presenter() {
    override fun onAttached() {
    }

    override fun getSMS(phone: String) {
        APIServer.getInstence().getServer().sengSMS(phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<SMSData>>() {
                    override fun onNext(t: BaseData<SMSData>?) {
                        // The view keeps this result's key for the login request.
                        mView.showSMS(t?.result!!)
                    }

                    override fun onError(e: Throwable?) {
                        Log.w("TT", "onError " + e)
                        mView.showSatus(StatusError.STATUS_ERROR, e?.message)
                    }

                    override fun onCompleted() {
                    }

                    override fun onNoNetError() {
                        mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
                    }
                })
    }

    override fun loginOrRegister(phone: String, code: String, key: String) {
        // Request body: the phone number, the SMS code the user typed, and the key from the SMS
        // response.
        var map = HashMap<String, String>()
        map.put("phone", phone)
        map.put("code", code)
        map.put("key", key)
        APIServer.getInstence().getServer().login(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<LoginUserData>>() {
                    override fun onNext(t: BaseData<LoginUserData>) {
                        // A user_or_other of 2 marks a company account; every other value counts
                        // as a user.
                        if (t.result.user_or_other == 2) {
                            App.getInstence().userType = STARTUS.TOCOMPANY
                        } else {
                            App.getInstence().userType = STARTUS.TOUSER
                        }
                        // Saving first means App.userData already holds this user when the view
                        // opens the next screen.
                        saveUserData(t.result, phone)
                        mView.showUserData(t.result!!)
                        // The view's showSatus closes the progress dialog and shows the server
                        // message.
                        mView.showSatus(StatusError.STATUS_SUEESS, t.message)

                    }

                    override fun onError(e: Throwable?) {
                        Log.w("TT", "onError " + e)
                        mView.showSatus(StatusError.STATUS_ERROR, e?.message)
                    }

                    override fun onCompleted() {
                    }

                    override fun onNoNetError() {
                        mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
                    }
                })
    }

    /**
     * Copies the rongCloud fields onto the user, deletes every stored LoginUserData row so this
     * becomes the only one, and then requests a Qiniu token with the user's access token.
     */
    fun saveUserData(user: LoginUserData, phone: String) {
        user.phone = phone
        user.rong_uuid = user.rongCloud.rong_uuid
        user.rong_token = user.rongCloud.rong_token
        App.getInstence().userData = user
        if (LitePal.count(LoginUserData::class.java) > 0)
            LitePal.deleteAll(LoginUserData::class.java)
        user.save()
        if (user.user_or_other == 2) {
            App.getInstence().userType = STARTUS.TOCOMPANY
        } else {
            App.getInstence().userType = STARTUS.TOUSER
        }
        getQiniuToken(user.access_token)
    }

    override fun getQiniuToken(token: String) {
        APIServer.getInstence().getServer().getQiniuToken(token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<QiniuData>>() {
                    override fun onNext(t: BaseData<QiniuData>?) {
                        var data = App.getInstence().userData
                        data.qiniuToken = t?.result?.token
                        App.getInstence().userData = data
                        saveQIniuToken(t?.result?.token!!)
                    }

                    override fun onError(e: Throwable?) {
                        // Failures are only logged; the view is not told, and login has already
                        // gone ahead.
                        Log.w("TT", "onError " + e)
                    }

                    override fun onCompleted() {
                    }

                    override fun onNoNetError() {
                    }
                })
    }

    /**
     * Writes the token into the first stored row, found by its baseObjId, and makes that row the
     * current App user; with no stored row nothing changes.
     */
    fun saveQIniuToken(token: String) {
        if (LitePal.count(LoginUserData::class.java) > 0) {
            var user = LitePal.findFirst(LoginUserData::class.java)
            user.qiniuToken = token
            user.update(user.baseObjId.toLong())
            App.getInstence().userData = user
        }
    }

}
