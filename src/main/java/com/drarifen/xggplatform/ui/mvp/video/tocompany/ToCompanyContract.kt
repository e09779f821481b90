/*
 * Pairs a presenter and a view for three video feeds: local, hot and followed. Each presenter
 * fetch takes a page number and answers through the matching view show method, while the outcome
 * is reported through the view's showSatus.
 */
package com.drarifen.xggplatform.ui.mvp.video.tocompany

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView
import com.drarifen.xggplatform.bean.VideoInfoListData

interface ToCompanyContract {
    abstract class Presenter : BasePresenter<View>() {
        // 获取本地的
        abstract fun getCityData(page: Int)

        // 获取热门的
        abstract fun getHotData(page: Int)

        // 获取关注的
        abstract fun getAttenData(page: Int)
    }

    interface View : BaseView {

        // 显示本地的
        fun showCityData(t: List<VideoInfoListData>)

        // 显示热门的
        fun showHotData(t: List<VideoInfoListData>)

        // 显示关注的
        fun showAttenData(t: List<VideoInfoListData>)
    }
}
