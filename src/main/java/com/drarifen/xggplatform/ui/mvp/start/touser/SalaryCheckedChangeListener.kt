/*
 * Rewrites the list item at index 9 whenever the RadioGroup choice changes, then redraws the whole
 * list.
 */
package com.drarifen.xggplatform.ui.mvp.start.touser

import android.widget.RadioGroup

import com.drarifen.xggplatform.R

public class SalaryCheckedChangeListener(private val adapter: InitAdapter) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        val itemData = adapter.activity.adapter?.get(9)
        // full sets tag "1" and copies fullMoney into t, and part sets tag "2" and copies
        // partMoney. any sets only tag "0", so t keeps whatever was there. isfull follows the last
        // full or part choice.
        when (checkedId) {
            R.id.full -> {
                itemData?.tag = "1"
                itemData?.t = adapter.activity.fullMoney
                adapter.activity.isfull = true
            }
            R.id.part -> {
                itemData?.tag = "2"
                itemData?.t = adapter.activity.partMoney
                adapter.activity.isfull = false
            }
            R.id.any -> {
                itemData?.tag = "0"
            }
        }
        // The item is written back and the list is refreshed even when the id matches no branch.
        // If the activity's adapter is null, every step here does nothing.
        adapter.activity.adapter?.set(9, itemData)
        adapter.activity.adapter?.notifyDataSetChanged()
    }
}
