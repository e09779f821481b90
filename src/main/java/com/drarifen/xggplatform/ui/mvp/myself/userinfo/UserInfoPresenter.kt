/*
 * Drives the user-profile edit form. It uploads a chosen image to Qiniu and hands the resulting
 * public URL to the view. It also switches the form between its sex-dependent row sets, and turns
 * the edited rows into a UserUpDataModel that is posted to the server as JSON. Form rows are
 * DataType items: the type code selects how a row is read, and for type 1 the row title picks the
 * model field. Results of both the upload and the submit return through mView from asynchronous
 * callbacks.
 */
package com.drarifen.xggplatform.ui.mvp.myself.userinfo

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log

import com.google.gson.Gson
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
import okhttp3.RequestBody

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class UserInfoPresenter : UserInfoContract.Presenter() {
    /**
     * Uploads the file at path with a new UploadManager and the Qiniu token held in the app's user
     * data; put gets a null key and null options, so the stored key is read back from the response
     * rather than chosen here.
     */
    override fun submitData(path: String) {
        val uploadManager = UploadManager()
        val file = File(path)
        uploadManager.put(file, null, App.getInstence().userData.qiniuToken,
                UpCompletionHandler { key, info, response ->
                    if (info!!.isOK) {
                        val imgUrl = response!!.getString("key")
                        mView.showIMG(System.getProperty("xgg.files.url", "http://127.0.0.1:8765/files/") + imgUrl)
                    } else {
                        mView.showError("qiniu Upload Fail : 上传失败")
                        Log.i("qiniu", "Upload Fail")
                    }
                }, null)
    }

    /**
     * Switches between the two row sets: female (0) on the 11-row list rewrites the sex row at
     * index 2 and inserts a measurements row at index 8, giving 12 rows; male (1) on the 12-row
     * list rewrites index 2 and drops the row at index 8, giving 11. Any other pairing, such as
     * picking the sex already shown, returns without notifying the view.
     */
    override fun getSexData(sex: Int, data: ArrayList<DataType<Any>>) {
        Log.e("TAG", ": "+data.size)
        if (sex == 1 && data.size == 12) {
            data[2] = DataType(4, "性别", "男")
            data.remove(data[8])
        } else if (sex == 0 && data.size == 11) {
            data[2] = DataType(4, "性别", "女")
            data.add(8, DataType(1, "三围", App.getInstence().resources.getString(R.string.please_select)))
        }else{
            return
        }
        mView.showSexInfo(sex, data)
    }
    override fun onAttached() {}


    /**
     * CheckResult is suppressed because the subscription returned by subscribe is not kept.
     */
    @SuppressLint("CheckResult")
    override fun submitData(data: List<DataType<Any>>) {
        val userUpDataModel = UserUpDataModel()
        userUpDataModel.token = App.getInstence().userData.access_token
        userUpDataModel.user_or_other = "1"
        // Scratch value shared by the sex row (type 4) and the salary row (type 5).
        var content: String
        data.forEach {
            // Only types 0, 1, 4 and 5 write to the model; every other type code falls into an
            // empty branch.
            when (it.type) {
                -1 -> {
                }
                0 -> {
                    if (it.t != null) userUpDataModel.avatar = it.t.toString()
                }
                1 -> {
                    if (it.t != null) {
                        // A type-1 row with a null title returns from this forEach lambda only, so
                        // later rows are still processed.
                        when (it.title ?: return@forEach) {
                            "头像" -> {
                            }
                            "姓名" -> {
                                userUpDataModel.username = it.t.toString()
                            }
                            "出生日期" -> {
                                userUpDataModel.birthday = DateTimeTools.getTime(it.t.toString())
                            }
                            "身高（cm）" -> {
                                userUpDataModel.height = it.t.toString()
                            }
                            "体重（kg）" -> {
                                userUpDataModel.weight = it.t.toString()
                            }
                            "位置属性" -> {
                            }
                            "所在地" -> {
                                // The same location text fills both address and location.
                                userUpDataModel.address = it.t.toString()
                                userUpDataModel.location = it.t.toString()
                            }
                            "三围" -> {
                                userUpDataModel.BWH = it.t.toString()
                            }
                            "鞋码" -> {
                                userUpDataModel.shoe_size = it.t.toString()
                            }
                            "学校" -> {
                                userUpDataModel.school_name = it.t.toString()
                            }
                            "专业" -> {
                                userUpDataModel.school_major = it.t.toString()
                            }
                            "学历" -> {
                                // Education labels map to level codes 0 to 6 in the order listed;
                                // an unknown label leaves school_level unset.
                                when (it.t.toString()) {
                                    "不限" -> userUpDataModel.school_level = "0"
                                    "初中及以下" -> userUpDataModel.school_level = "1"
                                    "高中" -> userUpDataModel.school_level = "2"
                                    "中专" -> userUpDataModel.school_level = "3"
                                    "大专" -> userUpDataModel.school_level = "4"
                                    "本科" -> userUpDataModel.school_level = "5"
                                    "硕士及以上" -> userUpDataModel.school_level = "6"
                                }
                            }
                            "微信号" -> {
                                userUpDataModel.weixin = it.t.toString()
                            }
                            "个性标签" -> {
                                // Tags are split on commas with empty pieces dropped, so "a,,b,"
                                // becomes [a, b].
                                val list = ArrayList<String>()
                                it.t.toString().split(",").forEach {
                                    if (!TextUtils.isEmpty(it)) {
                                        list.add(it)
                                    }
                                }
                                userUpDataModel.label = list
                            }
                            "求职意向" -> {
                                // Here the split result is kept as is, so "a,,b" yields three
                                // entries, the middle one empty.
                                userUpDataModel.wish = it.t.toString().split(",")
                            }
                            "曾经做过" -> {
                                val list = ArrayList<String>()
                                it.t.toString().split(",").forEach {
                                    if (!TextUtils.isEmpty(it)) {
                                        list.add(it)
                                    }
                                }
                                userUpDataModel.work_experience = list
                            }
                        }
                    }
                }
                2 -> {
                }
                3 -> {
                }
                // Sex is read from content rather than t; "男" becomes "1" and any other text
                // becomes "2".
                4 -> {
                    content = it.content.toString()
                    if (content == "男") userUpDataModel.sex = "1"
                    else userUpDataModel.sex = "2"
                }
                // Each salary label becomes begin and end strings: "5000-8000" gives 5000 and
                // 8000, the open-ended top label gives 20000 and "--", and unmatched text leaves
                // both unset.
                5 -> {
                    if (it.t != null) {
                        content = it.t.toString()
                        when (content) {
                            "3000以下" -> {
                                userUpDataModel.salary_begin = "0"
                                userUpDataModel.salary_end = "3000"
                            }
                            "3000-5000" -> {
                                userUpDataModel.salary_begin = "3000"
                                userUpDataModel.salary_end = "5000"
                            }
                            "5000-8000" -> {
                                userUpDataModel.salary_begin = "5000"
                                userUpDataModel.salary_end = "8000"
                            }
                            "8000-10000" -> {
                                userUpDataModel.salary_begin = "8000"
                                userUpDataModel.salary_end = "10000"
                            }
                            "10000-15000" -> {
                                userUpDataModel.salary_begin = "10000"
                                userUpDataModel.salary_end = "15000"
                            }
                            "15000-20000" -> {
                                userUpDataModel.salary_begin = "15000"
                                userUpDataModel.salary_end = "20000"
                            }
                            "20000以上" -> {
                                userUpDataModel.salary_begin = "20000"
                                userUpDataModel.salary_end = "--"
                            }
                            else -> {
                            }
                        }
                    }
                }
                6 -> {
                }
                7 -> {
                }
                8 -> {
                }
                9 -> {
                }
                10 -> {
                }
                11 -> {
                }
                12 -> {
                }
            }
        }
        val gson = Gson()
        // The model is serialized with Gson and wrapped in a body that carries the multipart form
        // media type; the same JSON is logged.
        val requestUpdate: RequestBody = RequestBody.create(MultipartBody.FORM, gson.toJson(userUpDataModel))
        Log.w("TT", gson.toJson(userUpDataModel))
        // The request runs on the IO scheduler and results are delivered on the Android main
        // thread, so the view calls below run on the UI thread.
        APIServer.getInstence().server.upDataUser(requestUpdate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<Any>>() {
                    // Success first tells the view the submit finished, then shows the server's
                    // message, which may be null.
                    override fun onNext(t: BaseData<Any>?) {
                        mView.showSubmit()
                        mView.showSatus(StatusError.STATUS_SUEESS, t?.message)
                    }

                    // The no-network case reports the NET_NO text with the network-error status.
                    override fun onNoNetError() {
                        mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
                    }

                    override fun onError(e: Throwable?) {
                        Log.e("TT", e.toString())
                        mView.showSatus(StatusError.STATUS_ERROR, e?.message)
                    }

                    override fun onCompleted() {
                    }
                })
    }
}
