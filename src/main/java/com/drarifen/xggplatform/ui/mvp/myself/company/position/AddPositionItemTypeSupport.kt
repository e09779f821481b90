/*
 * Maps each form entry to the row layout it is drawn with: getItemViewType reads the type number
 * stored on the DataType entry, and getLayoutId turns that number into a layout resource.
 */
package com.drarifen.xggplatform.ui.mvp.myself.company.position

import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.ui.adapter.MultiItemTypeSupport

class AddPositionItemTypeSupport : MultiItemTypeSupport<DataType<Any>> {
    override fun getItemViewType(position: Int, t: DataType<Any>): Int {
        return t.type
    }

    override fun getLayoutId(itemType: Int): Int {
        when (itemType) {
            0 -> return R.layout.layout_info_avator
            1 -> return R.layout.layout_info_input
            2 -> return R.layout.layout_info_submit
            3 -> return R.layout.layout_info_tips
            4 -> return R.layout.layout_info_sex
            5 -> return R.layout.layout_info_radio
            6 -> return R.layout.layout_info_edit
            7 -> return R.layout.layout_info_money
        }
        // Any type outside 0 to 7 falls back to the input row layout.
        return R.layout.layout_info_input
    }
}
