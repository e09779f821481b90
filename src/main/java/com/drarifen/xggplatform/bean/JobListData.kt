package com.drarifen.xggplatform.bean

/**
 * One entry of the asset position_data.json: an industry whose data holds its job names.
 */
class JobListData {
    var name: String = ""
    var isCheck: Boolean = false
    var data: ArrayList<JobListData>? = null
}
