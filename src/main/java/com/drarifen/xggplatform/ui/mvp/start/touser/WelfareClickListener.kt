/*
 * On click, opens WelfareAcitity with request code 1000, passing a fixed key string under
 * Config.KEY.
 */
package com.drarifen.xggplatform.ui.mvp.start.touser

import android.os.Bundle
import android.view.View

import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.ui.mvp.myself.communal.welfare.WelfareAcitity

internal class WelfareClickListener(private val adapter: InitAdapter, private val type: DataType<*>?) : View.OnClickListener {

    override fun onClick(view: View) {
        val bundle = Bundle()
        bundle.putString(Config.KEY, "个性标签")
        // If type or its t is null, VALUE is omitted, so the opened screen receives only the key.
        if (type?.t != null) {
            bundle.putString(Config.VALUE, type?.t.toString())
        }
        adapter.activity.startToActivity(WelfareAcitity::class.java, 1000, bundle)
    }

}
