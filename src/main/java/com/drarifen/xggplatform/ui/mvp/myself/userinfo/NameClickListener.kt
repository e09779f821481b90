/*
 * On click, opens EditActivity with request code 1000, sending the name label as KEY, type.t as
 * VALUE and a prompt as TIPS.
 */
package com.drarifen.xggplatform.ui.mvp.myself.userinfo

import android.os.Bundle
import android.view.View

import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.config.Config

//点击姓名跳转到编辑页面
class NameClickListener(private val adapter: UserInfoAdapter,private val type: DataType<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        val bundle = Bundle()
        bundle.putString(Config.KEY, "姓名")
        // When t is null, VALUE is stored as null.
        bundle.putString(Config.VALUE, type.t?.toString())
        bundle.putString(Config.TIPS, "请输入您的名字")
        adapter.activity.startToActivity(EditActivity::class.java, 1000, bundle)
    }
}
