/*
 * Maps each form item to a view type and a layout: the view type is always the item's own type
 * field and its position plays no part. Types 0 to 6 pick the matching layout_info_* layout, and
 * any other value falls back to the input layout.
 */
package com.drarifen.xggplatform.ui.mvp.start.touser

import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.ui.adapter.MultiItemTypeSupport

class InfoTypeSupport : MultiItemTypeSupport<DataType<Any>> {
    override fun getItemViewType(position: Int, t: DataType<Any>): Int {
        return t.type
    }

    override fun getLayoutId(itemType: Int): Int {
        return when(itemType){
            0 -> R.layout.layout_info_avator
            1 -> R.layout.layout_info_input
            2 -> R.layout.layout_info_submit
            3 -> R.layout.layout_info_tips
            4 -> R.layout.layout_info_sex
            5 -> R.layout.layout_info_radio
            6 -> R.layout.layout_info_edit
            else -> R.layout.layout_info_input
        }
    }
}
