/*
 * Mutable result holder: message text, a status flag defaulting to false, code and key.
 */
package com.drarifen.xggplatform.bean

class SMSData {
    var msg: String = ""
    var status: Boolean = false
    var code: String = ""
    var key: String = ""
}
