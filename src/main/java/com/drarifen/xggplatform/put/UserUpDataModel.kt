package com.drarifen.xggplatform.put

/**
 * Body of upDataUser, sent as JSON: the token and only the fields being changed (nulls are left
 * out by Gson).
 */
class UserUpDataModel {
    var token: String? = null
    var user_or_other: String? = null
    var avatar: String? = null
    var username: String? = null
    var sex: String? = null
    var birthday: String? = null
    var address: String? = null
    var location: String? = null
    var weixin: String? = null
    var company_title: String? = null
    var height: String? = null
    var weight: String? = null
    @JvmField
    var BWH: String? = null
    var shoe_size: String? = null
    var label: List<String>? = null
    var jobs: List<String>? = null
    var wish: List<String>? = null
    var is_fulltime: String? = null
    var salary_begin: String? = null
    var salary_end: String? = null
    var description: String? = null
    var school_name: String? = null
    var school_major: String? = null
    var school_level: String? = null
    var work_experience: List<String>? = null
    var image: List<String>? = null
    var video: String? = null

    // Other spellings of BWH used by the screens.
    var bWH: String?
        get() = BWH
        set(value) { BWH = value }
    var bwh: String?
        get() = BWH
        set(value) { BWH = value }
}
