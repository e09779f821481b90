/*
 * Turns the job-seeker profile form into an update request, uploads a new avatar, and adds or
 * removes the measurements row when the sex changes. The view hands over the form as a list of
 * DataType rows. sendUpData reads each row by its type number and, for type 1, by its title, fills
 * a UserUpDataModel and posts it as JSON. It reports the result through mView.showData and
 * mView.showSatus. getSexData edits the list in place before handing it back, and submitData sends
 * a local file to Qiniu and passes the resulting address to mView.showIMG. Both sendUpData and
 * submitData read App's userData with !!, so they need a logged-in user.
 */
package com.drarifen.xggplatform.ui.mvp.start.touser

import android.text.TextUtils
import android.util.Log

import com.google.gson.Gson
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.api.APIServer
import com.drarifen.xggplatform.api.NetCheckerSubscriber
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.put.UserUpDataModel
import com.drarifen.xggplatform.utils.DateTimeTools

import java.io.File

import okhttp3.MultipartBody

import org.json.JSONObject

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ToUserPresenter : ToUserContract.Presenter() {
    /**
     * 发布信息
     */
    override fun sendUpData(data: ArrayList<DataType<Any>>) {
        // Fields with no matching row stay at whatever UserUpDataModel sets by default, so a
        // missing row is not an error.
        val upDataModel = UserUpDataModel()
        upDataModel.token = App.getInstence().userData!!.access_token

        // A fixed value sent with every update, whatever the form holds.
        upDataModel.user_or_other = "1"
        data.forEach {
            when (it.type) {
                0 -> {//上传头像
                    // The inner `it` is the row's value, which shadows the row itself; a null
                    // value leaves avatar unset.
                    it.t?.let {
                        upDataModel.avatar = it.toString()
                    }
                }
                1 -> {
                    if (it.t != null) {
                        when (it.title) {
                            "姓名" -> upDataModel.username = it.t.toString()
                            "学校" -> upDataModel.school_name = it.t.toString()
                            "学历" -> {
                                // An empty education falls back to "5", the same code as 本科.
                                if (TextUtils.isEmpty(it.t.toString())) {
                                    upDataModel.school_level = "5"
                                } else {
                                    // Text that matches none of these labels leaves school_level
                                    // unset, not empty.
                                    when (it.t.toString()) {
                                        "不限" -> upDataModel.school_level = "0"
                                        "高中" -> upDataModel.school_level = "2"
                                        "中专" -> upDataModel.school_level = "3"
                                        "大专" -> upDataModel.school_level = "4"
                                        "本科" -> upDataModel.school_level = "5"
                                        "硕士及以上" -> upDataModel.school_level = "6"
                                        "初中及以下" -> upDataModel.school_level = "1"
                                    }
                                }
                            }
                            "专业" -> upDataModel.school_major = it.t.toString()
                            "所在地" -> {
                                // The same location text fills both address and location.
                                upDataModel.address = it.t.toString()
                                upDataModel.location = it.t.toString()
                            }
                            "体重（kg）" -> {
                                if (TextUtils.isEmpty(it.t.toString())) {
                                    // Empty measurement fields are replaced by fixed defaults: 50,
                                    // 165, 37 and "76-56-74".
                                    upDataModel.weight = "50"
                                } else {
                                    upDataModel.weight = it.t.toString()
                                }
                            }
                            "身高（cm）" -> {
                                if (TextUtils.isEmpty(it.t.toString())) {
                                    upDataModel.height = "165"
                                } else {
                                    upDataModel.height = it.t.toString()
                                }
                            }
                            "鞋码" -> {
                                if (TextUtils.isEmpty(it.t.toString())) {
                                    upDataModel.shoe_size = "37"
                                } else {
                                    upDataModel.shoe_size = it.t.toString()
                                }
                            }
                            "三围" -> {
                                if (TextUtils.isEmpty(it.t.toString())) {
                                    upDataModel.bWH = "76-56-74"
                                } else {
                                    upDataModel.bWH = it.t.toString()
                                }
                            }
                            "个性标签" ->
                                upDataModel.label = it.t.toString().split(",").filter { s -> !TextUtils.isEmpty(s) }
                            "曾经做过" ->
                                upDataModel.work_experience = it.t.toString().split(",").filter { s -> !TextUtils.isEmpty(s) }
                            "求职意向" ->
                                upDataModel.jobs = it.t.toString().split(",").filter { s -> !TextUtils.isEmpty(s) }
                            "出生日期" -> {
                                // The date text is converted by DateTimeTools before it is sent.
                                upDataModel.birthday = DateTimeTools.getTime(it.t.toString())
                            }
                        }
                    }
                }

                5 -> {//月薪
                    if (it.t != null) {
                        // A range such as "3000-5000" gives begin "3000" and end "5000"; with no
                        // value the range becomes 0 to 3000.
                        val split = it.t.toString().split("-")
                        upDataModel.salary_begin = split[0]
                        upDataModel.salary_end = split[1]
                    } else {
                        upDataModel.salary_begin = "0"
                        upDataModel.salary_end = "3000"
                    }
                    // The row's tag carries the full-time flag, and a missing tag is sent as "1".
                    upDataModel.is_fulltime = if (it.tag != null) it.tag.toString() else "1"
                }
                6 -> {
                    if (it.t != null) {
                        if (it.t != null) {
                            upDataModel.description = it.t.toString()
                        }
                    }
                }
                4 -> {  //性别
                    // Sex is read from the row's content, not from t: "男" sends "1", while empty
                    // or any other text sends "2".
                    if (TextUtils.isEmpty(it.content.toString())) {
                        upDataModel.sex = "2"
                    } else {
                        upDataModel.sex = if (it.content.toString() == "男") {
                            "1"
                        } else {
                            "2"
                        }
                    }

                }
            }
        }
        // The whole model is sent as one JSON string, with the multipart form media type on the
        // body.
        val requestBody=MultipartBody.create(MultipartBody.FORM,Gson().toJson(upDataModel))
        // The request runs on the IO scheduler, and its callbacks come back on the main thread so
        // they can touch the view.
        APIServer.getInstence()
                .server
                .upDataUser(requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<Any>>() {
                    override fun onNext(data: BaseData<Any>?) {
                        // The response is shown first, then its message is passed on as a success
                        // status.
                        mView.showData(data!!)
                        mView.showSatus(StatusError.STATUS_SUEESS, data.message)
                    }

                    // Errors go to the log and to the view; onNoNetError gives a separate status
                    // for a missing network.
                    override fun onError(e: Throwable?) {
                        Log.e("TT", e.toString())
                        mView.showSatus(StatusError.STATUS_ERROR, e?.message)
                    }

                    override fun onNoNetError() {
                        mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
                    }

                    override fun onCompleted() {

                    }

                })

    }

    /**
     * 修改用户性别
     */
    override fun getSexData(sex: Int, data: ArrayList<DataType<Any>>) {

        Log.e("TAG", ": " + data.size)

        // The list size shows which layout is showing: 24 rows means the measurements row is
        // there. Choosing male (1) on 24 rows sets row 3 and removes row 13, leaving 23 rows.
        // Choosing female (0) on 23 rows inserts the row back at 13, giving 24.
        if (sex == 1 && data.size == 24) {
            data[3] = DataType(4, "性别", "男")
            data.remove(data[13])
        } else if (sex == 0 && data.size == 23) {
            data[3] = DataType(4, "性别", "女")
            data.add(13, DataType(1, "三围", App.getInstence().resources.getString(R.string.please_select)))
        } else {
            // Any other mix of sex and size, such as picking the sex already shown, leaves the
            // list alone and tells the view nothing.
            return
        }

        mView.showSexInfo(sex, data)
    }


    /**
     * 修改用户头像
     */
    override fun submitData(path: String) {
        // Passing a null key lets Qiniu name the file; the upload token comes from the logged-in
        // user data.
        val file = File(path)
        val uploadManager = UploadManager()
        uploadManager.put(file, null, App.getInstence().userData!!.qiniuToken, object : UpCompletionHandler {
            override fun complete(key: String?, info: ResponseInfo?, response: JSONObject?) {
                if (info!!.isOK) {
                    // The shown address is a base taken from the system property xgg.files.url,
                    // with a built-in fallback, plus the key from Qiniu's response.
                    mView.showIMG(System.getProperty("xgg.files.url", "http://127.0.0.1:8765/files/") + response!!.getString("key"))
                } else {
                    // A failed upload goes to the view as an error and is logged under the tag
                    // "qiniu".
                    mView.showError("qiniu Upload Fail : 上传失败")
                    Log.i("qiniu", "Upload Fail")
                }

            }

        }, null)
    }

    override fun onAttached() {

    }
}
