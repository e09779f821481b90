/*
 * MVP contract pairing a view that shows a list of HomeData with a presenter whose abstract
 * getData takes a string tag.
 */
package com.drarifen.xggplatform.ui

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView
import com.drarifen.xggplatform.bean.HomeData
import java.util.ArrayList

interface ScrollingContract {
    interface View : BaseView {
        fun showData(d: ArrayList<HomeData>)
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun getData(tag: String)
    }
}
