package com.drarifen.xggplatform.put

/**
 * Body of upDataCompany / upDataCompanyInfo, sent as JSON: the token and the fields being set.
 */
class CompanyDataModel {
    var token: String? = null
    var company_name: String? = null
    var company_title: String? = null
    var industry: String? = null
    var scale: String? = null
    var welfare: ArrayList<Int>? = null
    var description: String? = null
    var address: String? = null
    var location: String? = null
    var city: String? = null
    var location_lat: String? = null
    var location_lng: String? = null
    var image: List<String>? = null
    var company_video: String? = null
}
