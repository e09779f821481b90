/*
 * Mutable holder of five display strings, each defaulting to empty.
 */
package com.drarifen.xggplatform.bean

class HomeData {
    var name: String = ""
    var avatar: String = ""
    var title: String = ""
    var path: String = ""
    var img: String = ""
}
