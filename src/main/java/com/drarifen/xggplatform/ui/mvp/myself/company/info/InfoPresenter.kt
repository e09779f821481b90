/*
 * Loads the current user's company profile, saves edits through one update endpoint and reports
 * the results to the attached view. Each save builds a CompanyDataModel that carries the access
 * token, serializes it with Gson and posts it as a form-typed body. The single-field helpers wrap
 * their input as titled entries and pass them to submit, while submitWf posts welfare IDs
 * directly. Requests run on the IO scheduler, and the view gets a status code with a message on
 * the main thread.
 */
package com.drarifen.xggplatform.ui.mvp.myself.company.info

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
import com.drarifen.xggplatform.bean.MyCompanyInfoData
import com.drarifen.xggplatform.put.CompanyDataModel
import okhttp3.MultipartBody
import okhttp3.RequestBody
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class InfoPresenter: InfoContract.Presenter(){
    /**
     * Nothing is requested on attach, so the view must call getMyCompany itself to load data.
     */
    override fun onAttached() {

    }

    override fun submitCompanyAbout(about: String) {
        val info=ArrayList<DataType<Any>>()
        // Uses the title that submit maps to description, so only that field and the token are
        // sent.
        info.add(DataType(0,"企业介绍", "",about))
        submit(info)
    }

    override fun submitLocation(lat:String, lng:String, address:String) {
        val info=ArrayList<DataType<Any>>()
        // The coordinates go in the same entry, and submit copies location_lat and location_lng
        // only when they are non-empty.
        info.add(DataType(0,"企业地址", "",address,lat,lng))
        submit(info)
    }

    override fun submitWf(wf: List<String>) {
        val data=CompanyDataModel().apply {
            token=App.getInstence().userData.access_token
            // These strings must already be numeric IDs. A non-numeric value makes toInt throw
            // before any request is sent, unlike submit, which looks names up through
            // BaseInfoConfig.
            welfare= wf.map { it.toInt() } as ArrayList<Int>
        }
        val body = RequestBody.create(MultipartBody.FORM, Gson().toJson(data))
        APIServer.getInstence().getServer()
                .upDataCompanyInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetCheckerSubscriber<BaseData<Any>>() {
                    override fun onNext(t: BaseData<Any>?) {
                        mView.showSatus(StatusError.STATUS_SUEESS, t?.message)
                    }

                    override fun onNoNetError() {
                        mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
                    }

                    override fun onError(e: Throwable?) {
                        mView.showSatus(StatusError.STATUS_ERROR, e?.message)
                    }

                    override fun onCompleted() {

                    }
                })
    }

    override fun getMyCompany() {
        // observeOn comes first here, but subscribeOn still moves the request to IO whatever its
        // position, so the results still arrive on the main thread.
        APIServer.getInstence().server.getMyComPany(App.getInstence().userData.access_token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<MyCompanyInfoData>>() {
                    override fun onNext(t: BaseData<MyCompanyInfoData>?) {
                        mView.showMyCompany(t!!.result)
                        mView.showSatus(StatusError.STATUS_SUEESS, t.message)
                    }

                    override fun onError(e: Throwable?) {
                        Log.e("TT",e.toString())
                        mView.showSatus(StatusError.STATUS_ERROR, e?.message)
                    }

                    override fun onNoNetError() {
                        mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
                    }

                    override fun onCompleted() {

                    }
                })
    }

    override fun submit(d: List<DataType<Any>>) {
        val data= CompanyDataModel()
        data.token=App.getInstence().userData.access_token
        d.forEach {
            // Entries with a null value are skipped. return@forEach acts as continue, not as a
            // return from submit.
            if (it.t==null)
                return@forEach
            // Titles not listed below are ignored, and a later entry with the same title
            // overwrites an earlier one. Both address titles write address, so list order decides
            // which one wins.
            when(it.title){
                "企业介绍"->data.description=it.t.toString()
                "企业福利"->{
                    val temp=ArrayList<Int>()
                    // Comma-separated names become IDs and empty pieces are dropped, so "a,,b"
                    // yields two lookups.
                    it.t.toString().split(",").forEach {
                        if (!TextUtils.isEmpty(it)) {
                            temp.add(BaseInfoConfig.getWelfareID(it))
                        }
                    }
                    Gson().apply { data.welfare=temp }
                }
                "公司简称"->{
                    data.company_title=it.t.toString()
                }
                "所属行业"->{
                    data.industry=it.t.toString()
                }
                "企业规模"->{
                    // Six fixed labels map to codes "0" to "5"; for example, "20-99人" gives "2".
                    // Any other text leaves scale unset.
                    when(it.t.toString()){
                        "不限"->data.scale="0"
                        "20人以下"->data.scale="1"
                        "20-99人"->data.scale="2"
                        "100-499人"->data.scale="3"
                        "500-999人"->data.scale="4"
                        "1000人以上"->data.scale="5"
                    }
                }
                "公司信息"->{
                    // This title expects a list of image strings, and the video is taken from tag
                    // only when it is non-empty.
                    data.image=it.t as List<String>
                    if (!TextUtils.isEmpty(it.tag))
                    data.company_video=it.tag
                }
                "公司全称"->{data.company_name=it.t.toString()}
                "详细地址"->{data.address=it.t.toString()}
                "企业地址"->{
                    // The same text fills location, city and address, the field the address row
                    // and the company read back.
                    data.location=it.t.toString()
                    data.address=it.t.toString()
                    data.city=it.t.toString()
                    if (!TextUtils.isEmpty(it.location_lat))
                        data.location_lat=it.location_lat
                    if (!TextUtils.isEmpty(it.location_lng))
                        data.location_lng=it.location_lng
                }
                "我的职位"->{

                }
            }
        }
        // The whole model goes out as JSON, and fields that no branch set stay at their
        // CompanyDataModel defaults.
        val body = RequestBody.create(MultipartBody.FORM, Gson().toJson(data))
        APIServer.getInstence().getServer()
                .upDataCompanyInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetCheckerSubscriber<BaseData<Any>>() {
                    // Success, no-network and error each map to one status code on the view, and
                    // onCompleted does nothing.
                    override fun onNext(t: BaseData<Any>?) {
                        mView.showSatus(StatusError.STATUS_SUEESS, t?.message)
                    }

                    override fun onNoNetError() {
                        mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
                    }

                    override fun onError(e: Throwable?) {
                        Log.e("TT",e.toString())
                        mView.showSatus(StatusError.STATUS_ERROR, e?.message)
                    }

                    override fun onCompleted() {

                    }
                })
    }
}
