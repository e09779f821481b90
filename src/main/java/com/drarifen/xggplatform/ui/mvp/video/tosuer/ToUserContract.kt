/*
 * Pairs a presenter and view for three paged video lists: each presenter getter takes a page
 * number and answers through the matching view show callback.
 */
package com.drarifen.xggplatform.ui.mvp.video.tosuer

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView
import com.drarifen.xggplatform.bean.VideoInfoListData

interface ToUserContract {
    abstract class Presenter : BasePresenter<View>(){
        abstract fun  getHotData(page :Int)
        abstract fun  getCityData(page :Int)
        abstract fun  getAttenData(page :Int)
    }
    /**
     * Each callback receives one page of items.
     */
    interface View : BaseView{
        fun showHotData(t: List<VideoInfoListData>)
        fun showCityData(t: List<VideoInfoListData>)
        fun showAttenData(t: List<VideoInfoListData>)
    }
}
