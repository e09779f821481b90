/*
 * Reacts to the sex RadioGroup by asking the presenter for data that matches the choice, handing
 * it the adapter's current list, and then recording the choice on the activity.
 */
package com.drarifen.xggplatform.ui.mvp.start.touser

import android.util.Log
import android.widget.RadioGroup

import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.bean.DataType

public class SexCheckedChangeListener(private val adapter: InitAdapter) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        Log.w("TT", "" + checkedId)
        // male passes 1 and famale passes 0, and any other id does nothing. getSexData is called
        // before sex is updated, so it cannot read the new value from the activity. The cast with
        // !! throws if adapter.data is null.
        if (R.id.male==checkedId){
            Log.w("TT", "男")
            adapter.activity.mPresenter.getSexData(1, (adapter.data as ArrayList<DataType<Any>>?)!!)
            adapter.activity.sex = 1
        }else if (R.id.famale==checkedId){
            Log.w("TT", "女")
            adapter.activity.mPresenter.getSexData(0, (adapter.data as ArrayList<DataType<Any>>?)!!)
            adapter.activity.sex =0
        }
    }
}
