package com.drarifen.xggplatform.put

import java.io.Serializable

/**
 * Carries a list through an Intent's extras.
 */
class ToSerializbleListModel<T> : Serializable {
    var t: List<T> = ArrayList()
}
