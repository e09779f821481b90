/*
 * On click, opens EditActivity with request code 1000, passing a fixed key, the row's current
 * value and a prompt string.
 */
package com.drarifen.xggplatform.ui.mvp.start.touser

import android.os.Bundle
import android.view.View

import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.ui.mvp.myself.userinfo.EditActivity

internal class NameClickListener(private val adapter: InitAdapter, private val type: DataType<*>) : View.OnClickListener {

    override fun onClick(view: View) {
        val bundle = Bundle()
        bundle.putString(Config.KEY, "姓名")
        // t may be null; VALUE is then stored as null rather than being left out of the bundle.
        bundle.putString(Config.VALUE, type.t?.toString())
        bundle.putString(Config.TIPS, "请输入您的名字")
        adapter.activity.startToActivity(EditActivity::class.java, 1000, bundle)
    }

}
