/*
 * Runs the home search for a signed-in user: job searches and talent searches go to the server,
 * and every query is also recorded as local search history. getData and getTalentsSearch share one
 * flow: build the query map with token, offset and a limit of 10, add the filter rows through
 * screen, save the query through saveInfo, then send the request off the main thread. Results and
 * statuses return to the view on the main thread. History rows are kept in LitePal, split by a
 * type of 1 or 2 that is chosen from the current user type.
 */
package com.drarifen.xggplatform.ui.mvp.home.user.search

import android.text.TextUtils
import android.util.Log

import com.drarifen.xggplatform.api.APIServer
import com.drarifen.xggplatform.api.NetCheckerSubscriber
import com.drarifen.xggplatform.base.App
import com.drarifen.xggplatform.base.BaseInfoConfig
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.bean.HistorySreachData
import com.drarifen.xggplatform.bean.JobSearchData
import com.drarifen.xggplatform.bean.TalentsListData
import com.drarifen.xggplatform.config.STARTUS
import com.drarifen.xggplatform.utils.DateTimeTools

import java.util.Collections

import org.litepal.LitePal

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class HomeSearchPresenter : HomeUserSearchContract.Presenter() {
    override fun onAttached() {

    }

    override fun saveHistorySreachData(d: HistorySreachData) {
        d.save()
    }

    override fun getHistorySreachListData(type: Int) {
        // Only rows of the requested type are loaded, sorted oldest to newest by at_dateTime.
        val data = LitePal.where("type = ?", type.toString()).order("at_dateTime").find(HistorySreachData::class.java)
        // newest entries first
        Collections.reverse(data)
        mView.showHistorySreachListData(type, data)
    }

    override fun delHistorySreachAll(type: Int) {
        // Only history of the given type is removed; rows of the other type stay.
        LitePal.deleteAll(HistorySreachData::class.java,"type = ?",type.toString())
        mView.showHistorySreachDelAll()
    }

    override fun delHistory(id: Int) {
        LitePal.delete(HistorySreachData::class.java, id.toLong())
        mView.showHistorySreachDel()
    }

    /**
     * The page number is sent unchanged as offset; an empty query leaves out job_name, so only the
     * filters narrow the results.
     */
    override fun getData(page: Int, s: String, data: List<DataType<Any>>) {
        val map = HashMap<String, String>()
        map.put("token", App.getInstence().userData.access_token)
        map.put("offset", page.toString())
        map.put("limit", "10")
        if (!TextUtils.isEmpty(s)) {
            map.put("job_name", s)
        }
        // Job searches send the education row under "edu"; talent searches use "school_level" for
        // the same row.
        screen(map, data, "edu")
        // The query is stored before the request is sent, so it is kept even if the request fails,
        // and repeating a query adds another row.
        saveInfo(s)
        // The request runs on the io scheduler, and the callbacks below run on the main thread so
        // they can touch the view.
        APIServer.getInstence().getServer().getJobSearch(map).observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).
                subscribe(object : NetCheckerSubscriber<BaseData<List<JobSearchData>>>() {
                    override fun onNext(t: BaseData<List<JobSearchData>>?) {
                        // A missing result throws inside onNext; RxJava's subscribe wrapper passes
                        // that to onError, so the view gets an error status instead of success.
                        if (t?.result != null) {
                            mView.showData(t.result!!)
                        } else {
                            throw NullPointerException()
                        }
                        mView.showSatus(StatusError.STATUS_SUEESS, t?.message)
                    }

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

    override fun getTalentsSearch(page: Int, s: String, data: List<DataType<Any>>) {
        val map = HashMap<String, String>()
        map.put("token", App.getInstence().userData.access_token)
        map.put("offset", page.toString())
        map.put("limit", "10")
        if (!TextUtils.isEmpty(s)) {
            map.put("job_name", s)
        }
        screen(map, data, "school_level")
        saveInfo(s)
        // Logs the outgoing query with the token left out.
        Log.w("TT test ", map.filterKeys { it != "token" }.toString())
        APIServer.getInstence().getServer().getTalentsSearch(map).observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).
                subscribe(object : NetCheckerSubscriber<BaseData<List<TalentsListData>>>() {
                    override fun onNext(t: BaseData<List<TalentsListData>>?) {
                        if (t?.result != null) {
                            mView.showTalentsData(t.result!!)
                        } else {
                            throw NullPointerException()
                        }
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

    /**
     * Puts the chosen filters into the query under the keys the home lists send; a row at its
     * default ("0", or "1k-100k" for salary) adds nothing.
     */
    private fun screen(map: HashMap<String, String>, data: List<DataType<Any>>, eduKey: String) {
        // Maps each filter row title to its query parameter; titles not listed here are skipped.
        val keys = mapOf("工作经验" to "experience", "学历要求" to eduKey, "年龄要求" to "age", "性别要求" to "sex",
                "企业规模" to "scale", "排序方式" to "orderby", "是否全职" to "is_fulltime")
        for (it in data) {
            // For example, a tag of "3k-8k" splits into "3k" and "8k", and each part is converted
            // by BaseInfoConfig.getCompensation into salary_begin and salary_end. A salary row
            // left empty or at its default falls through to the next branch, which ignores it
            // because its title is not in keys.
            if (it.title == "薪资范围" && !TextUtils.isEmpty(it.tag) && it.tag != "1k-100k") {
                val range = it.tag.split("-")
                map["salary_begin"] = BaseInfoConfig.getCompensation(range[0])
                map["salary_end"] = BaseInfoConfig.getCompensation(range[1])
            } else if (keys.containsKey(it.title) && it.tag != "0") {
                // If two rows share a title, the later one overwrites the earlier value.
                map[keys.getValue(it.title)] = it.tag
            }
        }
    }

    fun saveInfo(s: String) {
        val hsdt = HistorySreachData()
        hsdt.name = s
        // Company users get history type 2 and everyone else gets type 1; getHistorySreachListData
        // and delHistorySreachAll filter by this value.
        if (App.getInstence().getUserType() == STARTUS.TOCOMPANY) {
            hsdt.type = 2
        } else {
            hsdt.type = 1
        }
        // The timestamp is the sort key that getHistorySreachListData orders by.
        hsdt.at_dateTime = DateTimeTools.getNowDateTime()
        saveHistorySreachData(hsdt)
    }
}
