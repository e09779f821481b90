/*
 * Turns the title-keyed rows of a resume form into a UserUpDataModel and posts it as a profile
 * update, and separately fetches the user's current resume. submit reads each row, picks the model
 * field by matching the row's title, serialises the model with Gson into a form multipart body and
 * sends it through APIServer's upDataUser. getResume calls getUserMyResume with the same access
 * token. Both requests run on the io scheduler and deliver results on the Android main thread,
 * where the attached view gets showSatus with a success, no-network or error status, plus submit
 * or showResume on success.
 */
package com.drarifen.xggplatform.ui.mvp.myself.user.resume

import android.text.TextUtils
import android.util.Log

import com.google.gson.Gson
import com.drarifen.xggplatform.api.APIServer
import com.drarifen.xggplatform.api.NetCheckerSubscriber
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.BaseInfoConfig
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.bean.MyResumeData
import com.drarifen.xggplatform.put.UserUpDataModel
import com.drarifen.xggplatform.utils.DateTimeTools

import okhttp3.MultipartBody

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ResumePresenter : ResumeContract.Presenter() {
    /**
     * Only rows of type 1 with a non-null value t are read. Other rows, and titles not listed
     * below, leave their model field at whatever a new UserUpDataModel holds.
     */
    override fun submit(data: List<DataType<Any>>) {
        var model = UserUpDataModel()
        // The access token of the logged-in user travels inside the JSON body, not as a header.
        model.token = App.getInstence().userData.access_token
        for (type in data) {
            if (type.type == 1) {
                if (type.t != null) {
                    when (type.title) {
                        "就读专业" -> {
                            model.school_major = type.t.toString()
                        }
                        "就读学校" -> {
                            model.school_name = type.t.toString()
                        }
                        "最高学历" -> {
                            // The degree label must match one of these exact strings to be turned
                            // into its code string; an unmatched label leaves school_level
                            // untouched.
                            when (type.t.toString()) {
                                "本科" -> {
                                    model.school_level = "5"
                                }
                                "高中" -> {
                                    model.school_level = "2"
                                }
                                "大专" -> {
                                    model.school_level = "4"
                                }
                                "初中及以下" -> {
                                    model.school_level = "1"
                                }
                                "中专" -> {
                                    model.school_level = "3"
                                }
                                "硕士及以上" -> {
                                    model.school_level = "6"
                                }
                                "不限" -> {
                                    model.school_level = "0"
                                }
                            }
                        }
                        "曾经做过" -> {
                            var list = ArrayList<String>()
                            // The comma-separated text becomes a list with empty pieces dropped,
                            // so "a,,b," gives [a, b].
                            for (s in type.t.toString().split(",")) {
                                if (!TextUtils.isEmpty(s)) {
                                    list.add(s)
                                }
                            }
                            model.work_experience = list
                        }
                        "个性标签" -> {
                            var list = ArrayList<String>()
                            for (s in type.t.toString().split(",")) {
                                if (!TextUtils.isEmpty(s)) {
                                    list.add(s)
                                }
                            }
                            model.label = list
                        }
                        "工作区域" -> {
                            model.address = type.t.toString()
                        }
                        "自我介绍" -> {
                            model.description = type.t.toString()
                        }
                        "我的期望" -> {
                            var list = ArrayList<String>()
                            for (s in type.t.toString().split(",")) {
                                if (!TextUtils.isEmpty(s)) {
                                    // Unlike the other list fields, which keep the names, each
                                    // entry here is replaced by the string form of
                                    // BaseInfoConfig.getWelfareID for that name.
                                    list.add(BaseInfoConfig.getWelfareID(s).toString())
                                }
                            }
                            model.wish = list
                        }
                        "出生日期" -> {
                            // The displayed date text is converted by DateTimeTools.getTime before
                            // it is sent.
                            model.birthday = DateTimeTools.getTime(type.t.toString())
                        }
                        "意向职位" -> {
                            var list = ArrayList<String>()
                            for (s in type.t.toString().split(",")) {
                                if (!TextUtils.isEmpty(s)) {
                                    list.add(s)
                                }
                            }
                            model.jobs = list
                        }
                        "薪资要求" -> {
                            if (type.t != null) {
                                // The range is split on '-': "3000-5000" gives salary_begin "3000"
                                // and salary_end "5000". The value has to contain a '-' for
                                // list[1] to exist.
                                var list = type.t.toString().split("-")
                                model.salary_begin = list[0]
                                model.salary_end = list[1]
                            }
                        }
                    }
                }
            }
        }
            var gson = Gson()
            // The whole model goes as one JSON string in a FORM-typed body, not as separate form
            // fields.
            var body = MultipartBody.create(MultipartBody.FORM, gson.toJson(model))
            Log.w("TT", gson.toJson(model))
            // subscribeOn(io) runs the request off the UI thread and observeOn(mainThread) makes
            // every callback below run on it, so touching mView there is allowed.
            APIServer.getInstence().server.upDataUser(body)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(object : NetCheckerSubscriber<BaseData<Any>>() {
                        override fun onCompleted() {

                        }

                        // NetCheckerSubscriber calls this when there is no connection, reported
                        // with the NET_NO text.
                        override fun onNoNetError() {
                            mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
                        }

                        // submit is called on the view before the status, so the view can finish
                        // itself while the server message is still passed along as a success.
                        override fun onNext(t: BaseData<Any>?) {
                            mView.submit()
                            mView.showSatus(StatusError.STATUS_SUEESS, t?.message)
                        }

                        // Any failure is logged and its message handed to the view as
                        // STATUS_ERROR.
                        override fun onError(e: Throwable?) {
                            Log.e("TT", e.toString())
                            mView.showSatus(StatusError.STATUS_ERROR, e?.message)
                        }

                    })
    }

    override fun onAttached() {

    }

    override fun getResume() {
        // Same token, scheduler and callback pattern as submit, but the response carries a
        // MyResumeData payload.
        APIServer.getInstence().server.getUserMyResume(App.getInstence().userData.access_token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<MyResumeData>>() {
                    override fun onCompleted() {

                    }

                    override fun onNoNetError() {
                        mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
                    }

                    override fun onNext(t: BaseData<MyResumeData>?) {
                        // The resume payload goes to showResume first, then the server message is
                        // reported as a success status.
                        mView.showResume(t?.result!!)
                        mView.showSatus(StatusError.STATUS_SUEESS, t?.message)
                    }

                    override fun onError(e: Throwable?) {
                        Log.e("TT", e.toString())
                        mView.showSatus(StatusError.STATUS_ERROR, e?.message)
                    }

                })
    }
}
