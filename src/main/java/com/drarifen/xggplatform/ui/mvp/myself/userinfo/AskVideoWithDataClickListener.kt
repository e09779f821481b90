/*
 * Opens AskVideoActivity with request code 1000. The bundle carries the TOUSER start state, a
 * fixed VALUE string and a tip, the image list held in type.t and the video string held in
 * type.tag.
 */
package com.drarifen.xggplatform.ui.mvp.myself.userinfo

import android.os.Bundle
import android.view.View

import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.config.STARTUS
import com.drarifen.xggplatform.ui.mvp.start.tocompany.AskVideoActivity

class AskVideoWithDataClickListener(private val adapter: UserInfoAdapter,private val type: DataType<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        val bundle = Bundle()
        bundle.putString(Config.KEY, STARTUS.TOUSER.toString())
        bundle.putString(Config.VALUE, "-_-")
        bundle.putString(Config.TIPS, "请输入您的微信号")
        var list: ArrayList<String> = ArrayList()
        // A null t sends an empty list; a t that is not an ArrayList makes this cast throw
        // ClassCastException.
        if (type.t != null) {
            list = type.t as ArrayList<String>
        }
        bundle.putStringArrayList("image", list)
        bundle.putString("VIDEO", type.tag)
        adapter.activity.startToActivity(AskVideoActivity::class.java, 1000, bundle)
    }
}
