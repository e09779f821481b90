/*
 * Loads and submits a user's home-screen data: posted jobs, resume, banners, talent and job
 * searches, plus saving the user's job intentions. Each network method reads the access token from
 * the app's current user data and builds its request. It calls a service method from APIServer,
 * running the call on the io scheduler and delivering results on the Android main thread. On
 * success it hands the result to mView and then reports STATUS_SUEESS with the server message.
 * No-network cases report STATUS_NET_ERROR with NET_NO, and other failures report STATUS_ERROR
 * with the exception message, so the view learns the outcome only through showSatus.
 */
package com.drarifen.xggplatform.ui.mvp.home.user

import android.text.TextUtils
import android.util.Log

import com.google.gson.Gson
import com.drarifen.xggplatform.api.APIServer
import com.drarifen.xggplatform.api.NetCheckerSubscriber
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.BaseInfoConfig
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.BannerData
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.bean.JobInfoData
import com.drarifen.xggplatform.bean.JobSearchData
import com.drarifen.xggplatform.bean.MyResumeData
import com.drarifen.xggplatform.bean.TalentsListData
import com.drarifen.xggplatform.put.UserUpDataModel

import okhttp3.MultipartBody

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class HomeUserPresenter : HomeUserContract.Presenter(){
    /**
     * Asks for the user's sent jobs as one fixed page, with limit 99 and offset 1, so this method
     * never pages further.
     */
    override fun getPosition() {
        val map = HashMap<String,String>()
        map["token"] = App.getInstence().userData.access_token
        map["limit"] = "99"
        map["offset"] = "1"
        // subscribeOn moves the request onto an io thread, while observeOn makes the mView
        // callbacks run on the main thread, where view updates must happen.
        APIServer.getInstence().server.getMysendJob(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<List<JobInfoData>>>(){
            override fun onNext(t: BaseData<List<JobInfoData>>?) {
                // The list reaches the view before the success status, so the view can show the
                // data before reacting to the status.
                mView.showPostion(t!!.result)
                mView.showSatus(StatusError.STATUS_SUEESS,t.message)
            }
            // Called by NetCheckerSubscriber instead of making the request when there is no
            // network; the view gets the NET_NO message.
            override fun onNoNetError() {
                mView.showSatus(StatusError.STATUS_NET_ERROR,NET_NO)
            }
            // A null exception gives a null message, which is passed on to the view unchanged.
            override fun onError(e: Throwable?) {
                mView.showSatus(StatusError.STATUS_ERROR,e?.message)
            }
            override fun onCompleted() {
            }
        })
    }

    /**
     * The intention string is treated as a comma-separated list of job values to save on the
     * user's profile.
     */
    override fun submitUserIntention(intention: String) {
        val user = UserUpDataModel()
        user.token = App.getInstence().userData.access_token

        val list = ArrayList<String>()

        // Empty pieces are dropped, so "1,,3," becomes ["1", "3"] and an empty string gives an
        // empty list.
        for (value in intention.split(",")){
            if(!TextUtils.isEmpty(value)) list.add(value)
        }

        user.jobs = list

        val gson = Gson()
        // The whole model, token included, is sent as one JSON string in a body typed as multipart
        // form.
        val requestBody = MultipartBody.create(MultipartBody.FORM,gson.toJson(user))
        // Only the job list is logged, so the token does not appear in this log line.
        Log.w("TT",""+gson.toJson(list))

        APIServer.getInstence().server.upDataUser(requestBody).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<Any>>(){
            override fun onNext(t: BaseData<Any>?) {
                // The view only gets a signal here, without the response data, followed by the
                // server message.
                mView.showUserIntention()
                mView.showSatus(StatusError.STATUS_SUEESS, t?.message)
            }

            override fun onNoNetError() {
                mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
            }

            override fun onError(e: Throwable?) {
                mView.showSatus(StatusError.STATUS_ERROR,e?.message)
            }

            override fun onCompleted() {
            }
        })
    }

    /**
     * Nothing loads on attach; data arrives only when the view calls the fetch methods.
     */
    override fun onAttached() {

    }

    /**
     * The resume request takes the token as a direct argument rather than inside a parameter map.
     */
    override fun getUserInfo() {
        APIServer.getInstence().server.getUserMyResume(App.getInstence().userData.access_token).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<MyResumeData>>(){
            override fun onNext(t: BaseData<MyResumeData>?) {
                mView.showResume(t?.result!!)
                mView.showSatus(StatusError.STATUS_SUEESS, t.message)
            }

            override fun onNoNetError() {
                mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
            }

            override fun onError(e: Throwable?) {
                mView.showSatus(StatusError.STATUS_ERROR,e?.message)
            }

            override fun onCompleted() {
            }
        })
    }

    /**
     * Banners are fetched with the token alone; the list goes to showBanner.
     */
    override fun getBanner() {
        APIServer.getInstence().server.getbanner(App.getInstence().userData.access_token).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(object :NetCheckerSubscriber<BaseData<List<BannerData>>>(){
            override fun onNext(t: BaseData<List<BannerData>>?) {
                mView.showBanner(t?.result!!)
                mView.showSatus(StatusError.STATUS_SUEESS, t.message)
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

    /**
     * The talent search is narrowed by filters: each DataType's title picks the query key, and its
     * tag becomes the value.
     */
    override fun getTalentsSearch(page: Int,search:String,data:List<DataType<Any>>) {
        val params = HashMap<String,String>()
        with(params){
            put("token",App.getInstence().userData.access_token)
            // job_name is sent only for a non-empty search, so a blank search does not filter by
            // name.
            if(!TextUtils.isEmpty(search))put("job_name",search)
            data.forEach {
                when(it.title){
                    "工作经验" -> {
                        // A tag of "0" adds no key, and the same rule holds for each filter below
                        // except salary.
                        if(!it.tag.equals("0"))put("experience",it.tag)
                    }
                    "年龄要求" ->{
                        if(!it.tag.equals("0"))put("age",it.tag)
                    }
                    "性别要求" ->{
                        if(!it.tag.equals("0"))put("sex",it.tag)
                    }
                    "学历要求"->{
                        if(!it.tag.equals("0"))put("school_level",it.tag)
                    }
                    "薪资范围"->{
                        // The salary tag is a "low-high" range; "1k-100k" is skipped as the full
                        // range. For "3k-5k", the split gives "3k" and "5k", and each part is
                        // converted by BaseInfoConfig.getCompensation before it is sent.
                        if(!TextUtils.isEmpty(it.tag)&&!it.tag.equals("1k-100k")){
                            val range = it.tag.split("-")
                            put("salary_begin",BaseInfoConfig.getCompensation(range[0]))
                            put("salary_end",BaseInfoConfig.getCompensation(range[1]))
                        }
                    }
                    "企业规模"->{
                        if(!it.tag.equals("0"))put("scale",it.tag)
                    }
                    "排序方式"->{
                        if(!it.tag.equals("0"))put("orderby",it.tag)
                    }
                    "企业福利"->{
                    }
                }
            }
            // The page number is sent as the offset directly, with a page size of 10.
            put("offset",page.toString())
            put("limit",10.toString())

            // this - "token" builds a new map without the token for logging; params itself still
            // holds the token.
            Log.w("TT test ",(this - "token").toString())
        }

        APIServer.getInstence().server.getTalentsSearch(params).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(object :NetCheckerSubscriber<BaseData<List<TalentsListData>>>(){
            override fun onNext(t: BaseData<List<TalentsListData>>?) {
                mView.showTalentsData(t?.result!!)
                mView.showSatus(StatusError.STATUS_SUEESS, t.message)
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


    /**
     * An unfiltered talent search that uses the same endpoint and paging as the filtered overload.
     */
    override fun getTalentsSearch(page: Int,search:String) {
        val parames = HashMap<String,String>()
        parames["token"] = App.getInstence().userData.access_token
        parames["offset"] = page.toString()
        parames["limit"] = "10"
        // search is a non-null String, so this block always runs; the emptiness check decides
        // whether job_name is added.
        search?.let {
            if(!TextUtils.isEmpty(search))parames["job_name"] = search
        }

        APIServer.getInstence().server.getTalentsSearch(parames).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<List<TalentsListData>>>(){
            override fun onNext(t: BaseData<List<TalentsListData>>?) {
                mView.showTalentsData(t?.result!!)
                mView.showSatus(StatusError.STATUS_SUEESS, t.message)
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

    /**
     * An unfiltered job search that sends only the token, paging and an optional job_name to the
     * job search endpoint.
     */
    override fun getData(page: Int,search:String) {

        val parames = HashMap<String,String>()
        parames["token"] = App.getInstence().userData.access_token
        parames["offset"] = page.toString()
        parames["limit"] = "10"
        search?.let {
            if(!TextUtils.isEmpty(search))parames["job_name"] = search
        }

        APIServer.getInstence().server.getJobSearch(parames).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<List<JobSearchData>>>(){
            override fun onNext(t: BaseData<List<JobSearchData>>?) {
                mView.showData(t?.result!!)
                mView.showSatus(StatusError.STATUS_SUEESS, t.message)
            }

            override fun onNoNetError() {
                mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
            }

            override fun onError(e: Throwable?) {
                // The failure is logged with its full toString before the view gets only the
                // message.
                Log.e("TT","${e.toString()}")
                mView.showSatus(StatusError.STATUS_ERROR, e?.message)
            }

            override fun onCompleted() {
            }

        })
    }

    /**
     * A filtered job search that follows the same title-to-key scheme as the talent search.
     * Education goes under "edu" instead of "school_level", "is_fulltime" is added, and there is
     * no sex filter.
     */
    override fun getData(page: Int, search: String, data: List<DataType<Any>>) {
        val params = HashMap<String,String>()

        with(params){
            put("token",App.getInstence().userData.access_token)
            if(!TextUtils.isEmpty(search))put("job_name",search)

            data.forEach {
                when(it.title){
                    "工作经验" ->{
                        if(!it.tag.equals("0"))put("experience",it.tag)
                    }
                    "学历要求" ->{
                        if(!it.tag.equals("0"))put("edu",it.tag)
                    }
                    "薪资范围"->{
                        // Same salary rule as the talent search: "1k-100k" or an empty tag sends
                        // no salary bounds.
                        if(!TextUtils.isEmpty(it.tag)&&!it.tag.equals("1k-100k")){
                            val range = it.tag.split("-")
                            put("salary_begin",BaseInfoConfig.getCompensation(range[0]))
                            put("salary_end",BaseInfoConfig.getCompensation(range[1]))
                        }

                    }
                    "是否全职" ->{
                        if(!it.tag.equals("0"))put("is_fulltime",it.tag)
                    }
                    "年龄要求"->{
                        if(!it.tag.equals("0"))put("age",it.tag)
                    }
                    "企业规模"->{
                        if(!it.tag.equals("0"))put("scale",it.tag)
                    }
                    "排序方式"->{
                        if(!it.tag.equals("0"))put("orderby",it.tag)
                    }
                    "企业福利"->{

                    }
                }
            }

            put("offset",page.toString())
            put("limit",10.toString())

            // Logs a copy of the parameters without the token; the request still sends the token.
            Log.w("TT test ",(this - "token").toString())
        }

        APIServer.getInstence().server.getJobSearch(params).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(object : NetCheckerSubscriber<BaseData<List<JobSearchData>>>(){
            override fun onNext(t: BaseData<List<JobSearchData>>?) {
                // Job results go to showData, while talent results go to showTalentsData, so the
                // view keeps the two lists apart.
                mView.showData(t?.result!!)
                mView.showSatus(StatusError.STATUS_SUEESS, t.message)
            }

            override fun onNoNetError() {
                mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
            }

            override fun onError(e: Throwable?) {
                Log.e("TT","${e.toString()}")
                mView.showSatus(StatusError.STATUS_ERROR, e?.message)
            }

            override fun onCompleted() {
            }

        })
    }
}
