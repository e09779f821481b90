/*
 * Takes each row's view type from its own DataType type and maps 0 to the avatar header, 1 to the
 * input layout and 2 to the submit layout; any other type falls back to the input layout.
 */
package com.drarifen.xggplatform.ui.mvp.start.tocompany

import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.bean.DataType
import com.drarifen.xggplatform.ui.adapter.MultiItemTypeSupport

class AskCompanyInfoSpt : MultiItemTypeSupport<DataType<Any>> {
    override fun getItemViewType(position: Int, t: DataType<Any>): Int {
        return t.getType()
    }

    override fun getLayoutId(itemType: Int): Int {
        when (itemType) {
            0 -> return R.layout.layout_company_avator
            1 -> return R.layout.layout_info_input
            2 -> return R.layout.layout_info_submit
        }
        return R.layout.layout_info_input
    }
}
