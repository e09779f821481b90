package com.drarifen.xggplatform.bean

import org.litepal.crud.LitePalSupport

/**
 * One search keyword kept by LitePal; type 1 for job seekers, 2 for companies.
 */
class HistorySreachData : LitePalSupport() {
    var id: Int = 0
    var name: String = ""
    var type: Int = 0
    var at_dateTime: String = ""
}
