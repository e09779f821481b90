/*
 * Opens WelfareAcitity with request code 1000 under a fixed KEY label, and adds type.t as VALUE
 * only when both type and t are non-null.
 */
package com.drarifen.xggplatform.ui.mvp.myself.userinfo

import android.os.Bundle
import android.view.View

import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.ui.mvp.myself.communal.welfare.WelfareAcitity

//点击个性标签跳转到选择福利页面
class WelfareClickListener(private val adapter: UserInfoAdapter,private val type: DataType<*>?) : View.OnClickListener {
    override fun onClick(v: View?) {
        val bundle = Bundle()
        bundle.putString(Config.KEY, "个性标签")
        // When type or t is null, VALUE is left out of the bundle rather than being stored as
        // null.
        if (type?.t != null) {
            bundle.putString(Config.VALUE, type?.t.toString())
        }
        adapter.activity.startToActivity(WelfareAcitity::class.java, 1000, bundle)
    }
}
