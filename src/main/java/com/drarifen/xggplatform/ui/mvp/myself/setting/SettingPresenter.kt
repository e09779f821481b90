/*
 * Presenter for the settings screen that sends account requests through the shared API client and
 * reports each outcome to the view. Each request method reads the access token from App's stored
 * user data, runs the call on the IO scheduler and delivers results on the Android main thread,
 * where NetCheckerSubscriber routes them to onNext, onNoNetError or onError. Every branch ends in
 * mView.showSatus with a status code and message, and successful reads also hand their result to a
 * dedicated view method. logout and setswitchId also change the LitePal-stored LoginUserData, but
 * only inside onNext, so local state changes only after the server replies.
 */
package com.drarifen.xggplatform.ui.mvp.myself.setting

import com.google.gson.Gson
import com.drarifen.xggplatform.api.APIServer
import com.drarifen.xggplatform.api.NetCheckerSubscriber
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.InfoUserData
import com.drarifen.xggplatform.bean.LoginUserData
import com.drarifen.xggplatform.bean.MyCompanyInfoData
import com.drarifen.xggplatform.config.STARTUS
import okhttp3.MultipartBody
import org.litepal.LitePal
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SettingPresenter : SettingContract.Presenter() {

    /**
     * Attaching sends no request; data loads only when the view calls one of the methods below.
     */
    override fun onAttached() {

    }


    override fun updataIsOpenReunme(isopen:Int) {

        // The isopen value goes to the server unchanged alongside the token; nothing is stored
        // locally, and only the reply's message reaches the view.
        APIServer.getInstence().server.isOpenResume(isopen,App.getInstence().userData.access_token)

                .observeOn(AndroidSchedulers.mainThread())

                .subscribeOn(Schedulers.io())

                .subscribe(object : NetCheckerSubscriber<BaseData<Any>>() {

                    // t is nullable, so the success message shown may be null.
                    override fun onNext(t: BaseData<Any>?) {

                        mView.showSatus(StatusError.STATUS_SUEESS, t?.message)

                    }

                    override fun onNoNetError() {

                        mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)

                    }


                    override fun onCompleted() {


                    }

                    // The exception's message is forwarded as is and may be null.
                    override fun onError(e: Throwable?) {
                        mView.showSatus(StatusError.STATUS_ERROR, e?.message)
                    }


                })

    }


    /**
     * Sends the public phone setting as phone_enable through the user update, the way setswitchId
     * sends the role.
     */
    override fun updataPhoneEnable(enable:Int) {
        val map = HashMap<String, String>();
        map.put("token", App.getInstence().userData.access_token);
        map.put("phone_enable", enable.toString());
        // The map is turned into JSON text and sent with the form media type; for enable 1 the
        // body holds the keys token and phone_enable, the latter as the string "1".
        val body = okhttp3.RequestBody.create(MultipartBody.FORM, Gson().toJson(map));
        APIServer.getInstence().server.upDataUser(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<Any>>() {
                    override fun onNext(t: BaseData<Any>?) {
                        mView.showSatus(StatusError.STATUS_SUEESS, t?.message)
                    }

                    override fun onNoNetError() {
                        mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
                    }

                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable?) {
                        mView.showSatus(StatusError.STATUS_ERROR, e?.message)
                    }

                })
    }


    override fun getUserInfo() {

        APIServer.getInstence().server.getUserInfo(App.getInstence().userData.access_token)


                .observeOn(AndroidSchedulers.mainThread())

                .subscribeOn(Schedulers.io())

                .subscribe(object : NetCheckerSubscriber<BaseData<InfoUserData>>() {

                    override fun onNext(t: BaseData<InfoUserData>?) {
                        // showInfoUser runs before the success status; if the response is null,
                        // t!! throws before either view call happens.
                        mView.showInfoUser(t!!.result);
                        mView.showSatus(StatusError.STATUS_SUEESS, t?.message)

                    }

                    override fun onNoNetError() {

                        mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)

                    }

                    override fun onCompleted() {

                    }

                    // Failures leave the view without new user info; only the error status is
                    // shown.
                    override fun onError(e: Throwable?) {
                        mView.showSatus(StatusError.STATUS_ERROR, e?.message)
                    }


                })

    }


    override fun getMyCompany() {

        APIServer.getInstence().server.getMyComPany(App.getInstence().userData.access_token)


                .observeOn(AndroidSchedulers.mainThread())

                .subscribeOn(Schedulers.io())

                .subscribe(object : NetCheckerSubscriber<BaseData<MyCompanyInfoData>>() {
                    override fun onNext(t: BaseData<MyCompanyInfoData>?) {
                        // Same order as getUserInfo: the company data is shown first, and a null
                        // response throws at t!! before any view call.
                        mView.showMyCompany(t!!.result)
                        mView.showSatus(StatusError.STATUS_SUEESS, t?.message)

                    }

                    override fun onNoNetError() {

                        mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)

                    }


                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable?) {
                        mView.showSatus(StatusError.STATUS_ERROR, e?.message)
                    }


                })

    }

    override fun logout() {
        APIServer.getInstence().server.logout(App.getInstence().userData.access_token)

                .observeOn(AndroidSchedulers.mainThread())

                .subscribeOn(Schedulers.io())

                .subscribe(object : NetCheckerSubscriber<BaseData<Any>>() {
                    override fun onNext(t: BaseData<Any>?) {
                        // Stored login rows are cleared only after the server accepts the logout;
                        // on a network error or failure the local login stays. The count check
                        // skips deleteAll when the table is already empty.
                        if (LitePal.count(LoginUserData::class.java) > 0) {
                            LitePal.deleteAll(LoginUserData::class.java)
                        }

                        // The view is told to log out after the local rows are gone, so the screen
                        // it opens next finds no stored login.
                        mView.showLogout()
                        mView.showSatus(StatusError.STATUS_SUEESS, t?.message)

                    }

                    override fun onNoNetError() {

                        mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)

                    }


                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable?) {
                        mView.showSatus(StatusError.STATUS_ERROR, e?.message)
                    }


                })
    }

    override fun setswitchId(userType: STARTUS) {
        val map = HashMap<String, String>();

        map.put("token", App.getInstence().userData.access_token);
        // STARTUS.TOCOMPANY maps to "2" and every other value to "1"; onNext repeats the same
        // mapping for the local copy.
        if (userType == STARTUS.TOCOMPANY) {
            map.put("user_or_other", "2");
        } else {
            map.put("user_or_other", "1");

        }

        val body = okhttp3.RequestBody.create(MultipartBody.FORM, Gson().toJson(map));
        APIServer.getInstence().server.upDataUser(body)


                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<Any>>() {
                    override fun onNext(t: BaseData<Any>?) {
                        if (LitePal.count(LoginUserData::class.java) > 0) {
                            // Only the first stored LoginUserData row is changed; if none is
                            // stored, local data stays as it was, yet the view is still told the
                            // switch succeeded.
                            var data = LitePal.findFirst(LoginUserData::class.java);
                            if (userType == STARTUS.TOCOMPANY) {
                                data.user_or_other = 2;
                            } else {
                                data.user_or_other = 1;
                            }
                            // The row is written back by its own baseObjId so that the existing
                            // record is updated, not a new one added.
                            data.update(data.baseObjId.toLong());

                            // Replacing App's in-memory user data makes later requests and screens
                            // see the new role without reloading from the database.
                            App.getInstence().userData = data;

                        }
                        mView.showSwitchId(userType)
                        mView.showSatus(StatusError.STATUS_SUEESS, t?.message)
                    }

                    override fun onNoNetError() {
                        mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)

                    }

                    override fun onCompleted() {
                    }

                    // On failure neither the server role nor the local row is changed, so the view
                    // keeps its previous identity.
                    override fun onError(e: Throwable?) {
                        mView.showSatus(StatusError.STATUS_ERROR, e?.message)
                    }

                })
    }
}
