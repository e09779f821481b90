/*
 * Loads the user's resume for the intention screen and turns the screen's edited rows back into
 * one update request. getResume fetches the resume with the stored access token and hands it to
 * the view. submit walks the DataType rows, picks each row's meaning from its type and title,
 * fills a UserUpDataModel and posts it as JSON. Both requests run on the io scheduler and report
 * back on the main thread through showSatus. On success they also call showResume or the view's
 * submit. Every callback uses mView from BasePresenter.
 */
package com.drarifen.xggplatform.ui.mvp.myself.managementintention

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
import okhttp3.RequestBody
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ManagementIntentionPresenter : ManagementIntentionContract.Presenter() {
    override fun getResume() {
        // Fetches with the access token held in App's user data. subscribeOn puts the request on
        // the io scheduler, and observeOn delivers every callback on the main thread, where the
        // view calls are made.
        APIServer.getInstence().server.getUserMyResume(App.getInstence().userData.access_token)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : NetCheckerSubscriber<BaseData<MyResumeData>>() {
                override fun onCompleted() {
                }

                override fun onNoNetError() {
                    // A missing connection reports STATUS_NET_ERROR with NET_NO rather than an
                    // exception message.
                    mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
                }

                override fun onNext(t: BaseData<MyResumeData>?) {
                    // The resume is shown before success is reported, so the view already holds
                    // the data when the success status arrives.
                    mView.showResume(t?.result ?: throw NullPointerException())
                    mView.showSatus(StatusError.STATUS_SUEESS, t?.message)
                }

                override fun onError(e: Throwable?) {
                    Log.e("TT", e.toString())
                    // Any failure reports STATUS_ERROR with the exception's message, which may be
                    // null.
                    mView.showSatus(StatusError.STATUS_ERROR, e?.message)
                }
            })
    }

    /**
     * Nothing is loaded on attach; the resume appears only after getResume is called.
     */
    override fun onAttached() {

    }

    override fun submit(data: List<DataType<Any>>) {
        // The model starts empty, and a field is set only when a matching row with a non-null
        // value appears. A later row with the same title overwrites an earlier one. Rows whose
        // type is neither 1 nor 4 are skipped.
        val model: UserUpDataModel = UserUpDataModel()
        model.token = App.getInstence().userData.access_token
        for (row:DataType<Any> in data){
            when(row.type){
                1->{
                    if (row.t!=null){
                        when(row.title){
                            "就读学校"->model.school_name = row.t.toString()
                            "工作区域"->model.address = row.t.toString()
                            "就读专业"->model.school_major = row.t.toString()
                            "个性标签"->{
                                // Comma-separated text becomes a list with the empty pieces
                                // dropped. For example, "a,,b" gives [a, b], and "" gives an empty
                                // list, so the field is sent as an empty list rather than left
                                // out.
                                val tags:List<String>? = row.t.toString().split(",")
                                val newtags:MutableList<String> = mutableListOf()
                                tags?.let {
                                    for (tag:String in tags){
                                        if (!TextUtils.isEmpty(tag)){
                                            newtags.add(tag)
                                        }
                                    }
                                }
                                model.label = newtags

                            }
                            "意向职位"->{
                                // Same comma splitting as the tags above, stored as jobs.
                                val tags:List<String>? = row.t.toString().split(",")
                                val newtags:MutableList<String> = mutableListOf()
                                tags?.let {
                                    for (tag:String in tags){
                                        if (!TextUtils.isEmpty(tag)){
                                            newtags.add(tag)
                                        }
                                    }
                                }
                                model.jobs = newtags

                            }
                            "出生日期"->model.birthday = DateTimeTools.getTime(row.t.toString())
                            "最高学历"->{
                                // Maps the chosen education label to a code from "0" to "6". Text
                                // matching none of the seven labels leaves school_level unset.
                                when(row.t.toString()){
                                    "高中"->model.school_level = "2"
                                    "初中及以下"->model.school_level = "1"
                                    "中专"->model.school_level = "3"
                                    "本科"->model.school_level = "5"
                                    "硕士及以上"->model.school_level = "6"
                                    "大专"->model.school_level = "4"
                                    "不限"->model.school_level = "0"
                                }
                            }
                            "我的期望"->{
                                val wels:List<String>? = row.t.toString().split(",")
                                val newwels:MutableList<String> = mutableListOf()
                                wels?.let {
                                    for (tag:String in wels){
                                        if (!TextUtils.isEmpty(tag)){
                                            // Each name is converted to an ID through
                                            // BaseInfoConfig.getWelfareID and sent as a string,
                                            // unlike the other lists, which keep the text as
                                            // entered.
                                            newwels.add(BaseInfoConfig.getWelfareID(tag).toString())
                                        }
                                    }
                                }
                                model.wish = newwels

                            }
                            "自我介绍"->model.description = row.t.toString()
                            "曾经做过"->{
                                // Same comma splitting again, stored as work_experience.
                                val tags:List<String>? = row.t.toString().split(",")
                                val newtags:MutableList<String> = mutableListOf()
                                tags?.let {
                                    for (tag:String in tags){
                                        if (!TextUtils.isEmpty(tag)){
                                            newtags.add(tag)
                                        }
                                    }
                                }
                                model.work_experience = newtags
                            }


                        }
                    }
                }
                4->{
                    if (row.t!=null){
                        when(row.title){
                            "薪资要求"->{
                                if (row.t.toString().contains("-")){
                                    // "3000-5000" gives begin "3000" and end "5000". Text with no
                                    // "-", such as the empty range of a mode never picked, sends
                                    // neither.
                                    val array = row.t.toString().split("-")
                                    model.salary_begin = array[0]
                                    model.salary_end = array[1]
                                }
                                // A row without a tag falls back to "1". This happens even when no
                                // salary range was set, as long as the row's value is non-null.
                                if (row.tag!=null){
                                    model.is_fulltime = row.tag.toString()
                                }else{
                                    model.is_fulltime = "1"
                                }
                            }
                        }
                    }

                }
            }
        }
        // The whole model, token included, is serialized with Gson and sent as the body, labelled
        // with the multipart form media type; the token goes inside this JSON, not as a separate
        // parameter.
        val body:RequestBody=RequestBody.create(MultipartBody.FORM,Gson().toJson(model))
        Log.w("TT",Gson().toJson(model))
        // Same scheduling as getResume: the network call runs on io and the callbacks run on the
        // main thread.
        APIServer.getInstence().server.upDataUser(body)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : NetCheckerSubscriber<BaseData<Any>>() {
                override fun onCompleted() {
                }

                override fun onNoNetError() {
                    mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
                }

                override fun onNext(t: BaseData<Any>?) {
                    // The view's submit runs before the success status and only from onNext, so a
                    // failed upload never triggers it.
                    mView.submit()
                    mView.showSatus(StatusError.STATUS_SUEESS, t?.message)
                }

                override fun onError(e: Throwable?) {
                    Log.e("TT", e.toString())
                    mView.showSatus(StatusError.STATUS_ERROR, e?.message)
                }
            })
    }

}
