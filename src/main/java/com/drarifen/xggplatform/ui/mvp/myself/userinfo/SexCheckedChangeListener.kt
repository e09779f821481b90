/*
 * Reacts to the sex radio group. For male or female it asks the presenter to rebuild the row data
 * for that sex, then records 1 or 0 in activity.sex.
 */
package com.drarifen.xggplatform.ui.mvp.myself.userinfo

import android.util.Log
import android.widget.RadioGroup

import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.bean.DataType

class SexCheckedChangeListener(private val adapter: UserInfoAdapter) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        Log.w("TT", "" + checkedId)
        // Any other checkedId, including -1 when the group is cleared, does nothing beyond the log
        // line.
        when (checkedId) {
            R.id.male -> {
                Log.w("TT", "男")
                // The element types of adapter.data are not checked.
                adapter.activity.mPresenter.getSexData(1, adapter.data as ArrayList<DataType<Any>>)
                // The flag is set after getSexData runs, and IntroTextWatcher reads it to choose
                // item 16 or 17.
                adapter.activity.sex = 1
            }
            R.id.famale -> {
                Log.w("TT", "女")
                adapter.activity.mPresenter.getSexData(0, adapter.data as ArrayList<DataType<Any>>)
                adapter.activity.sex = 0
            }
        }
    }

}
