/*
 * Maps form rows to view types and layouts for UserInfoAdapter, with each row's type read straight
 * from its type field.
 */
package com.drarifen.xggplatform.ui.mvp.myself.userinfo

import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.ui.adapter.MultiItemTypeSupport

class UserInfoTypeSupport() : MultiItemTypeSupport<DataType<Any>> {
    /**
     * position is ignored, so a row keeps its type wherever it moves in the list.
     */
    override fun getItemViewType(position: Int, t: DataType<Any>): Int {
        return t.type
    }

    override fun getLayoutId(itemType: Int): Int {
        // Types 0 to 7 each have their own layout. Any other value, say 9 or -1, falls back to the
        // same input layout as type 1.
        return when (itemType) {
            0 -> R.layout.layout_info_avator
            1 -> R.layout.layout_info_input
            2 -> R.layout.layout_info_submit
            3 -> R.layout.layout_info_tips
            4 -> R.layout.layout_info_sex
            5 -> R.layout.layout_info_radio
            6 -> R.layout.layout_info_edit
            7 -> R.layout.layout_info_add_video_imgs
            else -> R.layout.layout_info_input
        }
    }
}
