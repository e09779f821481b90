/*
 * Callback that receives either an AMap location fix or an error code with message.
 */
package com.drarifen.xggplatform.base

import com.amap.api.location.AMapLocation

//定位回调
interface OnLocationCall {
    fun onCall(amapLocation: AMapLocation)
    fun onError(code:Int,error:String)
}
