/*
 * Declares the MVP contract for the user-info screen. UserView receives loaded data, an image URL
 * and item lists for a sex value, and Presenter, bound to a UserView, submits by path, uploads
 * items and fetches items by sex.
 */
package com.drarifen.xggplatform.ui.mvp.start.touser

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.DataType

import java.util.ArrayList

interface ToUserContract {
    interface View: BaseView
    interface UserView: BaseView {
        fun showData(data: BaseData<Any>)
        fun showIMG(url: String)
        fun showSexInfo(sex: Int,data: ArrayList<DataType<Any>>)
    }

    abstract class Presenter: BasePresenter<UserView>(){
        abstract fun submitData(path: String)
        abstract fun sendUpData(data: ArrayList<DataType<Any>>)
        abstract fun getSexData(sex: Int,data: ArrayList<DataType<Any>>)
    }
}
