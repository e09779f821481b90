/*
 * Defines the contract between the home search screen and its presenter. The presenter runs job
 * and talent searches and keeps the search history, and it answers through the View callbacks.
 */
package com.drarifen.xggplatform.ui.mvp.home.user.search

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.bean.HistorySreachData
import com.drarifen.xggplatform.bean.JobSearchData
import com.drarifen.xggplatform.bean.TalentsListData

interface HomeUserSearchContract {
    /**
     * Each callback matches one presenter action: results, history list, or confirmation of a
     * delete.
     */
    interface View : BaseView {
        fun showData(data: List<JobSearchData>)
        fun showHistorySreachListData(type: Int, data: List<HistorySreachData>)
        fun showTalentsData(data: List<TalentsListData>)
        fun showHistorySreachDel()
        fun showHistorySreachDelAll()
    }

    /**
     * Search methods take a page, a query that may be empty, and filter rows.
     */
    abstract class Presenter : BasePresenter<View>() {
        abstract fun getData(page: Int, s: String, data: List<DataType<Any>>)
        abstract fun getHistorySreachListData(type: Int)
        abstract fun saveHistorySreachData(d: HistorySreachData)
        abstract fun delHistorySreachAll(type: Int)
        abstract fun delHistory(id: Int)
        abstract fun getTalentsSearch(page: Int, s: String, data: List<DataType<Any>>)
    }
}
