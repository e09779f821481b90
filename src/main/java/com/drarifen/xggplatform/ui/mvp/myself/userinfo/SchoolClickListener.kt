/*
 * On click, opens EditActivity with request code 1000, with the school label as KEY, type.t as
 * VALUE and a graduation-school prompt as TIPS.
 */
package com.drarifen.xggplatform.ui.mvp.myself.userinfo

import android.os.Bundle
import android.view.View

import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.config.Config

//点击学校跳转到编辑页面
class SchoolClickListener(private val adapter: UserInfoAdapter,private val type: DataType<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        val bundle = Bundle()
        bundle.putString(Config.KEY, "学校")
        // When t is null, VALUE is stored as null.
        bundle.putString(Config.VALUE, type.t?.toString())
        bundle.putString(Config.TIPS, "请输入您的毕业院校")
        adapter.activity.startToActivity(EditActivity::class.java, 1000, bundle)
    }
}
