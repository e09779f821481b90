/*
 * Item of the getbanner list; image stays empty when the answer omits it.
 */
package com.drarifen.xggplatform.bean

class BannerData {
    var image: String = ""
}
