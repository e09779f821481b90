/*
 * Pairs a presenter and a view for the user-information screen. The presenter submits either the
 * form rows or a path and builds sex-dependent rows, and the view receives those rows, an image
 * URL and a submit signal.
 */
package com.drarifen.xggplatform.ui.mvp.myself.userinfo

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView
import com.drarifen.xggplatform.bean.DataType

import java.util.ArrayList

interface UserInfoContract {
    abstract class Presenter : BasePresenter<View>() {
        abstract fun submitData(data: List<DataType<Any>>)

        abstract fun submitData(path: String)

        abstract fun getSexData(sex: Int, data: ArrayList<DataType<Any>>)
    }

    interface View : BaseView {
        fun showSexInfo(sex: Int, data: ArrayList<DataType<Any>>)

        fun showIMG(url: String)

        fun showSubmit()
    }
}
