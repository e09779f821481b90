/*
 * Declares the MVP contract for this screen: the view can show a video URL, a BaseData payload and
 * an image URL, and the presenter takes typed data lists to send up and file paths to submit.
 */
package com.drarifen.xggplatform.ui.mvp.start.tocompany

import com.drarifen.xggplatform.base.mvp.BasePresenter
import com.drarifen.xggplatform.base.mvp.BaseView
import com.drarifen.xggplatform.bean.BaseData
import com.drarifen.xggplatform.bean.DataType

interface ToCompanyContract {
    interface View : BaseView {
        fun showVideo(url:String)

        fun showData(d: BaseData<Any>)

        fun showIMG(url:String)



    }
      abstract class Presenter: BasePresenter<View>() {
        abstract fun sendUpUserData(data: List<DataType<Any>>)

        abstract fun sendUpData(data: ArrayList<DataType<Any>>)
        abstract fun sendInitUpData(data: ArrayList<DataType<Any>>)

        abstract fun submitData(path:String)

        abstract fun submitVideo(path:String)

    }
}
