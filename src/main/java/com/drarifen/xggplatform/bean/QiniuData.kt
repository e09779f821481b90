package com.drarifen.xggplatform.bean

/**
 * Upload token for the Qiniu store.
 */
class QiniuData {
    var token: String? = null
}
