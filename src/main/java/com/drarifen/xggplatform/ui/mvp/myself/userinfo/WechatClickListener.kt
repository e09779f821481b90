/*
 * On click, opens EditActivity with request code 1000, passing the WeChat label as KEY, type.t as
 * VALUE and an input prompt as TIPS.
 */
package com.drarifen.xggplatform.ui.mvp.myself.userinfo

import android.os.Bundle
import android.view.View

import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.config.Config

//点击微信跳转到编辑页面
class WechatClickListener(private val adapter: UserInfoAdapter,private val type: DataType<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        val bundle = Bundle()
        bundle.putString(Config.KEY, "微信号")
        // When t is null, VALUE is stored as null.
        bundle.putString(Config.VALUE, type.t?.toString())
        bundle.putString(Config.TIPS, "请输入您的微信号")
        adapter.activity.startToActivity(EditActivity::class.java, 1000, bundle)
    }
}
