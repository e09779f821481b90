/*
 * Loads, lists, creates, edits and deletes job postings for the current user through APIServer,
 * and reports each outcome to mView. Every request carries the access token read from App's user
 * data. Each request runs on an io scheduler and delivers its callbacks on the Android main
 * thread, so view calls happen on the UI thread. On success each subscriber first calls its own
 * view method and then showSatus, while the no-network and error paths only call showSatus.
 * addData and updataData share getSubmitdata, which turns the form rows into the flat string map
 * that is sent.
 */
package com.drarifen.xggplatform.ui.mvp.myself.company.position

import android.text.TextUtils
import android.util.Log

import com.drarifen.xggplatform.api.APIServer
import com.drarifen.xggplatform.api.NetCheckerSubscriber
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.BaseInfoConfig
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.bean.JobInfoData
import com.drarifen.xggplatform.utils.DateTimeTools

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Keeps no state of its own: each call reads the token fresh from App and writes results to mView,
 * which this class uses but does not declare.
 */
class PositionPresenter : PositionContract.Presenter() {

    /**
     * Fetches one posting by id, with the token sent inside a string map.
     */
    override fun getDataInfo(id: Int) {
        val map = HashMap<String, String>()
        val userData = App.getInstence().userData
        map["token"] = userData.access_token
        // subscribeOn(io) moves the request off the main thread and observeOn(mainThread) brings
        // the callbacks back, so each side runs where intended whatever their order in the chain.
        APIServer.getInstence().server.getJobInfo(id, map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object : NetCheckerSubscriber<BaseData<JobInfoData>>() {
            override fun onCompleted() {

            }

            override fun onNext(t: BaseData<JobInfoData>?) {
                // Shows the returned result first, then reports success with the server's message.
                mView.showJobInfo(t!!.result)
                mView.showSatus(StatusError.STATUS_SUEESS, t.message)
            }

            override fun onNoNetError() {

                mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
            }

            // Logs the throwable under tag "TT" and passes its message, which may be null, to the
            // view as STATUS_ERROR.
            override fun onError(e: Throwable?) {
                Log.e("TT", e.toString())

                mView.showSatus(StatusError.STATUS_ERROR, e?.message)
            }

        })
    }

    /**
     * Creates a new posting: getSubmitdata fills the fresh map with the token and the form values,
     * and the whole map goes to sendJob.
     */
    override fun addData(d: List<DataType<Any>>) {
        val map = HashMap<String, String>()

        val submitdata = getSubmitdata(d, map)

        APIServer.getInstence().server.sendJob(submitdata).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object : NetCheckerSubscriber<BaseData<Any>>() {
            override fun onCompleted() {

            }

            // showAdd runs before the success status, and the message is read with a safe call, so
            // a null body still reports success with a null message.
            override fun onNext(t: BaseData<Any>?) {
                mView.showAdd()
                mView.showSatus(StatusError.STATUS_SUEESS, t?.message)
            }

            override fun onNoNetError() {

                mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
            }

            override fun onError(e: Throwable?) {
                Log.e("TT", e.toString())

                mView.showSatus(StatusError.STATUS_ERROR, e?.message)
            }

        })

    }

    /**
     * Same submission as addData, but sent with the posting id to updataJob and answered with
     * showEdit.
     */
    override fun updataData(id: Int, d: List<DataType<Any>>) {

        val map = HashMap<String, String>()

        val submitdata = getSubmitdata(d, map)

        APIServer.getInstence().server.updataJob(id, submitdata).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object : NetCheckerSubscriber<BaseData<Any>>() {
            override fun onCompleted() {

            }

            override fun onNext(t: BaseData<Any>?) {
                mView.showEdit()
                mView.showSatus(StatusError.STATUS_SUEESS, t?.message)
            }

            override fun onNoNetError() {

                mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
            }

            override fun onError(e: Throwable?) {
                Log.e("TT", e.toString())

                mView.showSatus(StatusError.STATUS_ERROR, e?.message)
            }

        })

    }

    /**
     * Deletes by id; unlike the other requests, the token is passed directly rather than inside a
     * map.
     */
    override fun delData(id: Int) {
        APIServer.getInstence().server.delJob(id, App.getInstence().userData.access_token).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object : NetCheckerSubscriber<BaseData<Any>>() {
            override fun onCompleted() {

            }

            override fun onNext(t: BaseData<Any>?) {
                mView.showDel()
                mView.showSatus(StatusError.STATUS_SUEESS, t?.message)
            }

            override fun onNoNetError() {

                mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
            }

            override fun onError(e: Throwable?) {
                Log.e("TT", e.toString())

                mView.showSatus(StatusError.STATUS_ERROR, e?.message)
            }

        })

    }

    /**
     * Requests one page of the user's own postings with a fixed limit of "10" and the page number
     * sent unchanged as offset, so page 3 sends offset "3".
     */
    override fun getData(page: Int) {
        val map = HashMap<String, String>()
        val userData = App.getInstence().userData
        map["token"] = userData.access_token
        map["limit"] = "10"
        map["offset"] = page.toString()
        APIServer.getInstence().server.getMysendJob(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object : NetCheckerSubscriber<BaseData<MutableList<JobInfoData>>>() {
            override fun onCompleted() {

            }

            override fun onNext(t: BaseData<MutableList<JobInfoData>>?) {
                mView.showData(t!!.result)
                mView.showSatus(StatusError.STATUS_SUEESS, t.message)
            }

            override fun onNoNetError() {
                mView.showSatus(StatusError.STATUS_NET_ERROR, NET_NO)
            }

            override fun onError(e: Throwable?) {
                Log.e("TT", e.toString())

                mView.showSatus(StatusError.STATUS_ERROR, e?.message)
            }

        })

    }

    override fun onAttached() {
    }

    /**
     * Fills and returns the same map it was given, starting with the token, then adds keys for
     * each row chosen by the row's title. Rows whose value t is null are skipped entirely and
     * titles not listed add nothing. A later row with the same title overwrites the keys of an
     * earlier one, because map assignment replaces values.
     */
    private fun getSubmitdata(d: List<DataType<Any>>, map: HashMap<String, String>): HashMap<String, String> {
        map["token"] = App.getInstence().userData.access_token
        for (row in d) {
            if (row.t == null) continue

            // For choice titles the displayed text is turned into a code: an education row with t
            // "本科" yields edu "5", and text that matches no branch adds no key at all.
            when (row.title) {
                "职位名称" -> map["job_name"] = row.t.toString()
                "岗位薪资" -> {
                    //row.tag 为高工资
                    map["salary_begin"] = BaseInfoConfig.getCompensation(row.t.toString())
                    // salary_begin is always set from t, while salary_end is sent only when the
                    // row carries an upper value in tag.
                    if (row.tag != null) {
                        map["salary_end"] = BaseInfoConfig.getCompensation(row.tag.toString())
                    }
                }
                "学历要求" -> {
                    when (row.t.toString()) {
                        "高中" -> map["edu"] = "2"
                        "初中" -> map["edu"] = "1"
                        "中专" -> map["edu"] = "3"
                        "不限" -> map["edu"] = "0"
                        "大专" -> map["edu"] = "4"
                        "本科" -> map["edu"] = "5"
                        "硕士" -> map["edu"] = "6"
                        "硕士以上" -> map["edu"] = "8"
                    }
                }
                "性别要求" -> {
                    when (row.t.toString()) {
                        "不限" -> map["sex"] = "0"
                        "限女性" -> map["sex"] = "1"
                        "限男性" -> map["sex"] = "2"
                    }
                }
                "年龄要求" -> {
                    // Texts must match exactly: "18-20" gives age "1", while any other spelling of
                    // that range adds no age key.
                    when (row.t.toString()) {
                        "不限" -> map["age"] = "0"
                        "18-20" -> map["age"] = "1"
                        "21-25" -> map["age"] = "2"
                        "26-30" -> map["age"] = "3"
                        "31-40" -> map["age"] = "4"
                        "41-50" -> map["age"] = "5"
                        "51以上" -> map["age"] = "6"
                    }

                }
                "身高要求" -> {
                    when (row.t.toString()) {
                        "不限" -> map["height"] = "0"
                        "150~160" -> map["height"] = "1"
                        "161-165" -> map["height"] = "2"
                        "166-170" -> map["height"] = "3"
                        "171-175" -> map["height"] = "4"
                        "176-180" -> map["height"] = "5"
                        "181-185" -> map["height"] = "6"
                        "186-190" -> map["height"] = "7"
                        "191-195" -> map["height"] = "8"
                        "196-200" -> map["height"] = "9"
                    }
                }
                "经验要求" -> {
                    when (row.t.toString()) {
                        "不限" -> map["experience"] = "0"
                        "应届生" -> map["experience"] = "1"
                        "1年以内" -> map["experience"] = "2"
                        "1-3年" -> map["experience"] = "3"
                        "3-5年" -> map["experience"] = "4"
                        "5-10年" -> map["experience"] = "5"
                        "10年及以上" -> map["experience"] = "6"
                    }
                }
                "招聘人数" -> map["count"] = row.t.toString()
                "职位类型" -> map["job_type"] = row.t.toString()
                "工作地点" -> {
                    // job_address is always sent for this row. City, latitude and longitude are
                    // each added only when TextUtils.isEmpty finds them neither null nor empty, so
                    // a row without those values sends only the address text.
                    map["job_address"] = row.t.toString()
                    if (!TextUtils.isEmpty(row.tag)) {
                        map["address_city"] = row.tag!!
                    }
                    if (!TextUtils.isEmpty(row.location_lat)) {
                        map["location_lat"] = row.location_lat!!
                    }
                    if (!TextUtils.isEmpty(row.location_lng)) {
                        map["location_lng"] = row.location_lng!!
                    }
                }
                "联系电话" -> map["call"] = row.t.toString()
                "详细地址" -> map["detail_address"] = row.t.toString()
                "工作时间" -> {}
                "公司福利" -> {}
                "" -> map[""] = row.t.toString()
                "职位描述" -> map["job_description"] = row.t.toString()
                "是否全职" -> map["is_fulltime"] = BaseInfoConfig.getFulltimeIndex(row.t.toString()).toString()
                "有效日期" -> map["valid"] = DateTimeTools.getTime(row.t.toString())
            }
        }
        // The returned map is the caller's own map, so callers see the same entries whether they
        // use the argument or the result.
        return map
    }

}
