/*
 * Presenter for the company registration and profile screens. It uploads a video or image file to
 * Qiniu storage and passes the resulting public URL to the view. It also turns titled form rows
 * (DataType) into a user or company model and posts that model as JSON. The upload paths and the
 * form paths are independent. The uploads run on Qiniu callbacks, and the form posts run on RxJava
 * with the network work on the io scheduler and the results delivered on the Android main thread.
 * Each call reads the login token and Qiniu token from App's stored user data, so a user must be
 * logged in first.
 */
package com.drarifen.xggplatform.ui.mvp.start.tocompany

import android.text.TextUtils
import android.util.Log

import com.google.gson.Gson
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.pili.droid.shortvideo.PLShortVideoUploader
import com.qiniu.pili.droid.shortvideo.PLUploadResultListener
import com.qiniu.pili.droid.shortvideo.PLUploadSetting
import com.drarifen.xggplatform.api.APIServer
import com.drarifen.xggplatform.api.NetCheckerSubscriber
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.BaseInfoConfig
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.put.CompanyDataModel
import com.drarifen.xggplatform.put.UserUpDataModel

import java.io.File

import okhttp3.MultipartBody

import org.json.JSONObject

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Implements the contract presenter. mView, inherited from the base presenter, receives every
 * result, so these methods expect a view to be attached.
 */
class ToCompanyPrsenter : ToCompanyContract.Presenter() {

    override fun onAttached() {
    }

    /**
     * Uploads a local video with the short-video uploader. On success the view gets the storage
     * URL through showVideo.
     */
    override fun submitVideo(path: String) {
        val uploadSetting = PLUploadSetting()
        // With an empty path no upload starts, and the view is told showVideo with an empty URL so
        // it can clear the video slot.
        if (TextUtils.isEmpty(path)) {
            mView.showVideo("")
            return
        }

        // Each call builds a new uploader with default settings. Nothing is kept between calls, so
        // repeated calls start independent uploads.
        val uploader = PLShortVideoUploader(App.getContext(), uploadSetting)
        val token = App.getInstence().userData.qiniuToken
        uploader.startUpload(path, token)

        //上传进度
        uploader.setUploadProgressListener { fileName, percent ->
        }
        // The listeners are registered right after startUpload on the same uploader. Results are
        // reported through this listener, and progress is ignored.
        uploader.setUploadResultListener(object : PLUploadResultListener {
            //上传失败
            override fun onUploadVideoFailed(errorCode: Int, errorMsg: String?) {
                // A failed upload is only logged, and the view is not told, so the video slot
                // keeps its previous state.
                Log.w("tt", "p0 = " + errorCode + " p1 " + errorMsg)
            }

            //上传成功
            override fun onUploadVideoSuccess(response: JSONObject) {
                Log.e("ee", "response = " + response.toString())
                // The public URL is the files address (xgg.files.url) followed by the storage key returned in
                // the upload response.
                val url = System.getProperty("xgg.files.url", "http://127.0.0.1:8765/files/") + response.getString("key")
                mView.showVideo(url)
            }
        })
    }

    /**
     * Uploads an image file with the Qiniu UploadManager and passes the resulting URL to showIMG.
     */
    override fun submitData(path: String) {
        var file = File(path)
        val uploadManager = UploadManager()
        val token = App.getInstence().userData.qiniuToken
        // No key is passed to put, so the stored key is read back from the response JSON, not from
        // the local file name.
        uploadManager.put(file, null, token, object : UpCompletionHandler {
            override fun complete(key: String?, info: ResponseInfo?, response: JSONObject?) {
                if (info!!.isOK) {
                    var uploadedKey = response!!.getString("key")
                    mView.showIMG(System.getProperty("xgg.files.url", "http://127.0.0.1:8765/files/") + uploadedKey)
                } else {
                    // A failed upload goes to the view as an error message, and nothing is
                    // retried.
                    mView.showError("qiniu Upload Fail : 上传失败")
                    Log.i("qiniu", "Upload Fail")
                }
            }
        }, null)
    }

    /**
     * Builds a UserUpDataModel from the form rows, keyed by each row's title, and posts it to
     * upDataUser. Rows with unknown titles are ignored.
     */
    override fun sendUpUserData(data: List<DataType<Any>>) {
        val modu = UserUpDataModel()
        val logdata = App.getInstence().userData
        modu.token = logdata.access_token
        // The value "1" marks this as a user-profile update. sendUpUserTypeData sends "2" through
        // the same endpoint.
        modu.user_or_other = "1"
        for (d in data) {
            // Rows with a null value are skipped, so the matching model fields keep their defaults
            // and are serialised as they are.
            if (d.t == null) continue
            when (d.title) {
                "头像" -> {
                    modu.avatar = d.t.toString()
                }
                "名字" -> {
                    modu.username = d.t.toString()
                }
                "我的职位" -> {
                    modu.company_title = d.t.toString()
                }
                "公司全职" -> {

                }
                "视频相册" -> {
                    // For the video/album row, the video URL travels in the row's tag and the
                    // image URLs in its value. The value must be a list of strings or the cast
                    // below throws.
                    if (!TextUtils.isEmpty(d.tag)) {
                        modu.video = d.tag!!
                    }
                    modu.image = d.t as MutableList<String>
                }
            }
        }
        // The whole model is serialised with Gson and sent as one form-typed body, not as separate
        // multipart fields.
        val body = MultipartBody.create(MultipartBody.FORM, Gson().toJson(modu))
        APIServer.getInstence().server.upDataUser(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<Any>>() {
                    override fun onCompleted() {
                    }

                    override fun onNoNetError() {
                        mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
                    }

                    override fun onError(e: Throwable?) {
                        Log.e("TT", e.toString())
                        mView.showSatus(StatusError.STATUS_ERROR, e?.message)
                    }

                    // On success the raw response goes to the view first and the success status
                    // second, using the server's message.
                    override fun onNext(t: BaseData<Any>?) {
                        mView.showData(t!!)
                        mView.showSatus(StatusError.STATUS_SUEESS, t.message)
                    }
                })
    }

    //更新用户类型
    fun sendUpUserTypeData() {
        // Sends only the token with the value "2" to upDataUser. All callbacks are empty or just
        // log, so the outcome never reaches the view.
        val modu = UserUpDataModel()
        val logdata = App.getInstence().userData
        modu.token = logdata.access_token
        modu.user_or_other = "2"
        val body = MultipartBody.create(MultipartBody.FORM, Gson().toJson(modu))
        APIServer.getInstence().server.upDataUser(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<Any>>() {
                    override fun onCompleted() {
                    }

                    override fun onNoNetError() {
                    }

                    override fun onError(e: Throwable?) {
                        Log.e("TT", e.toString())
                    }

                    override fun onNext(t: BaseData<Any>?) {
                    }
                })
    }

    /**
     * Maps company form rows into a CompanyDataModel and posts it to upDataCompanyInfo. The "头像"
     * and "我的职位" rows are matched but not used here.
     */
    override fun sendUpData(data: ArrayList<DataType<Any>>) {
        val modu = CompanyDataModel()
        val logdata = App.getInstence().userData
        modu.token = logdata.access_token
        for (d in data) {
            if (d.t == null) continue
            when (d.title) {
                "头像" -> {
                }
                "公司全称" -> {
                    modu.company_name = d.t.toString()
                }
                "公司简称" -> {
                    modu.company_title = d.t.toString()
                }
                "我的职位" -> {
                }
                "所属行业" -> {
                    modu.industry = d.t.toString()
                }
                "企业规模" -> {
                    // The scale label becomes a numeric string, for example "100-499人" gives "3"
                    // and "不限" gives "0". An unlisted label leaves scale unset.
                    when (d.t.toString()) {
                        "1000人以上" -> modu.scale = "5"
                        "500-999人" -> modu.scale = "4"
                        "100-499人" -> modu.scale = "3"
                        "20-99人" -> modu.scale = "2"
                        "20人以下" -> modu.scale = "1"
                        "不限" -> modu.scale = "0"
                    }
                }
                "企业福利" -> {
                    // The welfare text is split on commas and empty pieces are dropped. For
                    // example "a,,b" yields two pieces, each turned into an id by
                    // BaseInfoConfig.getWelfareID.
                    val args = ArrayList<Int>()
                    val tags = d.t.toString().split(",")
                    for (tag in tags) {
                        if (!TextUtils.isEmpty(tag))
                            args.add(BaseInfoConfig.getWelfareID(tag))
                    }
                    modu.welfare = args
                }
                "企业介绍" -> {
                    modu.description = d.t.toString()
                }
                "详细地址" -> {
                    modu.address = d.t.toString()
                }
                "企业地址" -> {
                    modu.location = d.t.toString()
                    Log.e("tt", "lat" + d.location_lat)
                    Log.e("tt", "lat" + d.location_lng)
                    // Latitude and longitude are copied only when they are non-empty, so a row
                    // without coordinates keeps the model's existing values.
                    if (!TextUtils.isEmpty(d.location_lat))
                        modu.location_lat = d.location_lat!!
                    if (!TextUtils.isEmpty(d.location_lng))
                        modu.location_lng = d.location_lng!!
                }
                "视频相册" -> {
                    if (!TextUtils.isEmpty(d.tag)) {
                        modu.company_video = d.tag!!
                    }
                    // As in sendUpUserData, the row value must be a list of strings for this cast.
                    modu.image = d.t as MutableList<String>
                }
            }
        }
        val body = MultipartBody.create(MultipartBody.FORM, Gson().toJson(modu))
        // Here subscribeOn comes before observeOn, unlike sendUpUserData. In RxJava the placement
        // of subscribeOn does not change where the request runs.
        APIServer.getInstence().server.upDataCompanyInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetCheckerSubscriber<BaseData<Any>>() {
                    override fun onCompleted() {
                    }

                    override fun onNoNetError() {
                        mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
                    }

                    override fun onError(e: Throwable?) {
                        Log.e("TT", e.toString())
                        mView.showSatus(StatusError.STATUS_ERROR, e?.message)
                    }

                    override fun onNext(t: BaseData<Any>?) {
                        mView.showData(t!!)
                        mView.showSatus(StatusError.STATUS_SUEESS, t.message)
                    }
                })
    }

    /**
     * First-time company setup. It starts the user-type update, then builds the same
     * CompanyDataModel as sendUpData and posts it to upDataCompany.
     */
    override fun sendInitUpData(data: java.util.ArrayList<DataType<Any>>) {
        val modu = CompanyDataModel()
        val logdata = App.getInstence().userData
        // The user-type request is fired before the form loop and is not awaited. The two requests
        // run independently, and only this method's company request reports status to the view.
        modu.token = logdata.access_token
        //更新用户类型
        sendUpUserTypeData()
        for (d in data) {
            if (d.t == null) continue
            when (d.title) {
                "头像" -> {
                }
                "公司全称" -> {
                    modu.company_name = d.t.toString()
                }
                "公司简称" -> {
                    modu.company_title = d.t.toString()
                }
                "我的职位" -> {
                }
                "所属行业" -> {
                    modu.industry = d.t.toString()
                }
                "企业规模" -> {
                    // This uses the same label-to-code table as sendUpData, so a change to one
                    // table must be made in both.
                    when (d.t.toString()) {
                        "1000人以上" -> modu.scale = "5"
                        "500-999人" -> modu.scale = "4"
                        "100-499人" -> modu.scale = "3"
                        "20-99人" -> modu.scale = "2"
                        "20人以下" -> modu.scale = "1"
                        "不限" -> modu.scale = "0"
                    }
                }
                "企业福利" -> {
                    val args = ArrayList<Int>()
                    val tags = d.t.toString().split(",")
                    for (tag in tags) {
                        if (!TextUtils.isEmpty(tag))
                            args.add(BaseInfoConfig.getWelfareID(tag))
                    }
                    modu.welfare = args
                }
                "企业介绍" -> {
                    modu.description = d.t.toString()
                }
                "详细地址" -> {
                    modu.address = d.t.toString()
                }
                "企业地址" -> {
                    modu.location = d.t.toString()
                    Log.e("tt", "lat" + d.location_lat)
                    Log.e("tt", "lat" + d.location_lng)
                    // As in sendUpData, empty coordinates leave the model's location fields
                    // unchanged.
                    if (!TextUtils.isEmpty(d.location_lat))
                        modu.location_lat = d.location_lat!!
                    if (!TextUtils.isEmpty(d.location_lng))
                        modu.location_lng = d.location_lng!!
                }
                "视频相册" -> {
                    // Unlike sendUpData, the tag is assigned even when it is null or empty.
                    modu.company_video = d.tag
                    modu.image = d.t as MutableList<String>
                }
            }
        }
        val body = MultipartBody.create(MultipartBody.FORM, Gson().toJson(modu))
        // Results are handled the same way as in sendUpData: no network gives STATUS_NET_ERROR, an
        // error gives STATUS_ERROR with its message, and success gives showData followed by
        // STATUS_SUEESS.
        APIServer.getInstence().server.upDataCompany(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetCheckerSubscriber<BaseData<Any>>() {
                    override fun onCompleted() {
                    }

                    override fun onNoNetError() {
                        mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
                    }

                    override fun onError(e: Throwable?) {
                        Log.e("TT", e.toString())
                        mView.showSatus(StatusError.STATUS_ERROR, e?.message)
                    }

                    override fun onNext(t: BaseData<Any>?) {
                        mView.showData(t!!)
                        mView.showSatus(StatusError.STATUS_SUEESS, t.message)
                    }
                })
    }
}
