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

internal class SchoolClickListener(private val adapter: InitAdapter, private val type: DataType<*>) : View.OnClickListener {

    override fun onClick(view: View) {
        val bundle = Bundle()
        bundle.putString(Config.KEY, "学校")
        // A null t makes VALUE null in the bundle rather than absent.
        bundle.putString(Config.VALUE, type.t?.toString())
        bundle.putString(Config.TIPS, "请输入您的毕业院校")
        adapter.activity.startToActivity(EditActivity::class.java, 1000, bundle)
    }

}
