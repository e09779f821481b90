/*
 * Shows a destination on an AMap map and, once the device has been located, the bus, walking and
 * driving times from the device to that destination. init reads the destination from intent
 * extras, places a marker and starts a single location request. The location callback stores the
 * device position and city code, then calls routeSearch. routeSearch fires one reverse geocode and
 * three route queries, so none of them run before a fix arrives. Each route callback shows the
 * first path's time and makes that time view redraw the map with that path. The activity forwards
 * its lifecycle calls to the map view.
 */
package com.drarifen.xggplatform.ui.mvp.home.user.companyhome.location

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.route.BusPath
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.mvp.BaseMVPActivity
import com.drarifen.xggplatform.base.mvp.StatusError
import com.drarifen.xggplatform.overlay.BusRouteOverlay
import com.drarifen.xggplatform.overlay.DrivingRouteOverlay
import com.drarifen.xggplatform.overlay.WalkRouteOverlay
import com.drarifen.xggplatform.utils.MapNaviUtils
import kotlinx.android.synthetic.main.layout_company_location.*

class LocationActivity : BaseMVPActivity<LocationPresenter>(), LocationContract.View, RouteSearch.OnRouteSearchListener, GeocodeSearch.OnGeocodeSearchListener {
    override fun showSatus(s: StatusError?, text: String?) {
        TODO("not implemented")
    }

    override fun showError(text: String?) {
        TODO("not implemented")
    }

    override fun getPresenter(): LocationPresenter {
        return LocationPresenter()
    }

    // Destination coordinates. They stay 0.0 when extras are missing or empty, so the marker and
    // routes then use 0,0.
    var destLat=0.toDouble()
    var destLng=0.toDouble()
   fun getIntentData() {
        if (intent.extras != null) {
            if (!TextUtils.isEmpty(intent.extras.getString("location_lat")))
                destLat = intent.extras.getString("location_lat").toDouble()
            if (!TextUtils.isEmpty(intent.extras.getString("location_lng")))
                destLng = intent.extras.getString("location_lng").toDouble()
        }


    }

    override fun init() {
        getIntentData()
        setSupportActionBar(toolsBar)
        // The map view must get onCreate before map.map is read below.
        map.onCreate(savedInstanceState)
        // Location is asynchronous, so the marker below is placed without waiting for a fix.
        initLoc()
        //设置标记
        val location = map.map
        val latlng = LatLng(destLat, destLng)
        // Zoom 18 frames the destination closely.
        location.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 18f))
        var options = MarkerOptions()
        options.position(latlng)
        options.icon(BitmapDescriptorFactory.defaultMarker())
        location.addMarker(options)
    submit.setOnClickListener(object : View.OnClickListener {
        override fun onClick(p0: View?) {
            // Gaode is tried before Baidu, and nothing happens if neither app is installed. lat
            // and lng are read when clicked, so they are still 0.0 before the first fix.
            if (MapNaviUtils.isGdMapInstalled()) {
                MapNaviUtils.openGaoDeNavi(this@LocationActivity, lat, lng, null, latlng.latitude, latlng.longitude, "")
            }else if(MapNaviUtils.isBaiduMapInstalled())
                MapNaviUtils.openBaiDuNavi(this@LocationActivity, lat, lng, null, latlng.latitude, latlng.longitude, "")
            }
    })


    }

    // Device position written by the location callback. Both values are 0.0 until then.
    var lat = 0.toDouble()
    var lng = 0.toDouble()
    fun initLoc(){
        var mLocationClientOption = AMapLocationClientOption()
        var mAMapLocationListener = object : AMapLocationListener {
            override fun onLocationChanged(location: AMapLocation) {
                Log.w("tt", location.address)
                // This shows the device's address first. onRegeocodeSearched replaces it with the
                // destination's address if that lookup succeeds.
                address.setText(location.address)
                lat = location.latitude
                lng = location.longitude
                // Set before routeSearch because the bus query needs the city.
                cityCode=location.cityCode
                routeSearch()
            }
        }
        // 声明AMapLocationClient类对象
        var mLocationClient = AMapLocationClient(applicationContext)
        //初始化定位参数
        mLocationClient.setLocationListener(mAMapLocationListener)
        // Battery-saving mode, with an address included and a single fix. The listener therefore
        // fires once and the route searches are issued once.
        mLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving)
        mLocationClientOption.setNeedAddress(true)
        mLocationClientOption.setOnceLocation(true)
        mLocationClient.setLocationOption(mLocationClientOption)
        //启动定位
        mLocationClient.startLocation()
    }
    // City code of the device fix; it is empty until the fix arrives.
    var cityCode=""
    // Sends four asynchronous requests whose results arrive through this activity's listener
    // methods in no fixed order.
    fun routeSearch(){
        val mRouteSearch=RouteSearch(this)
        mRouteSearch.setRouteSearchListener(this)
        val mGeocodeSearch=GeocodeSearch(this)
        mGeocodeSearch.setOnGeocodeSearchListener(this)
        // Reverse geocode of the destination within a 10 m radius, using AMAP coordinates.
        mGeocodeSearch.getFromLocationAsyn(RegeocodeQuery(LatLonPoint(destLat, destLng), 10f, GeocodeSearch.AMAP))
        val mFmLp=LatLonPoint(lat, lng)
        val mToLp=LatLonPoint(destLat,destLng)
        var mFromAndTo=RouteSearch.FromAndTo(mFmLp,mToLp)
        // Bus query with mode 0 in the device's city, with the night-bus flag set to 0.
        var mBusQuery=RouteSearch.BusRouteQuery(mFromAndTo,0,cityCode,0)
        var mWalkQuery=RouteSearch.WalkRouteQuery(mFromAndTo)
        // Drive query with mode 0 and no waypoints, avoid areas or avoided road.
        var mDriveWay=RouteSearch.DriveRouteQuery(mFromAndTo, 0,null,null,"")
        mRouteSearch.calculateBusRouteAsyn(mBusQuery)
        mRouteSearch.calculateWalkRouteAsyn(mWalkQuery)
        mRouteSearch.calculateDriveRouteAsyn(mDriveWay)
    }

    override fun onRideRouteSearched(p0: RideRouteResult?, p1: Int) {
    }

    // Only the drive result sets the distance text; the bus and walk results set only their times.
    override fun onDriveRouteSearched(result: DriveRouteResult, errorCode: Int) {
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            val drivePathLs = result.paths
            if (drivePathLs.size>0){
                // Duration is in seconds and integer-divided, so 1250 s shows as 20分钟. The
                // distance is in metres, so 3500 becomes 3.5km.
                carTime.text="${drivePathLs[0].duration/60}分钟"
                distance.text="距离："+drivePathLs[0].distance/1000+"km"
                // The listener keeps the first path and result, so each tap redraws that same
                // route.
                carTime.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        val drivingRouteOverlay=DrivingRouteOverlay(this@LocationActivity,map.map,drivePathLs[0],result.startPos,result.targetPos,null)
                        // Clearing the map also removes the destination marker before this route
                        // is drawn.
                        map.map.clear()
                        drivingRouteOverlay.removeFromMap()
                        drivingRouteOverlay.addToMap()
                        drivingRouteOverlay.zoomToSpan()
                    }

                })
            }
        }
    }

    override fun onBusRouteSearched(result: BusRouteResult?, errorCode: Int) {
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            val busPathLs = result?.paths as ArrayList<BusPath>
            if (busPathLs.size>0){
                // Bus duration is in seconds, so 1800 s shows as 30分钟.
                busTime.text="${busPathLs[0].duration/60 }分钟"
                busTime.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        // The overlay is rebuilt on each tap from the first bus path and the
                        // result's start and target points.
                        val busRouteOverlay=BusRouteOverlay(this@LocationActivity,map.map,busPathLs[0],result!!.startPos,result.targetPos)
                        map.map.clear()
                        busRouteOverlay.removeFromMap()
                        busRouteOverlay.addToMap()
                        busRouteOverlay.zoomToSpan()
                    }
                })
            }
        }
    }

    override fun onWalkRouteSearched(result: WalkRouteResult, errorCode: Int) {
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            val walkPathLs = result.paths
            if (walkPathLs.size>0){
                // Walking duration is in seconds, so 600 s shows as 10分钟.
                walkTime.text="${walkPathLs[0].duration/60}分钟"
                walkTime.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        val walkRouteOverlay=WalkRouteOverlay(this@LocationActivity,map.map,walkPathLs[0],result.startPos,result.targetPos)
                        // Clearing first leaves only the walking route on the map.
                        map.map.clear()
                        walkRouteOverlay.removeFromMap()
                        walkRouteOverlay.addToMap()
                        walkRouteOverlay.zoomToSpan()
                    }
                })
            }
        }
    }

    override fun onGeocodeSearched(p0: GeocodeResult?, p1: Int) {
    }

    // On failure the device address from the location callback stays in place.
    override fun onRegeocodeSearched(result: RegeocodeResult, errorcode: Int) {
        if (errorcode==AMapException.CODE_AMAP_SUCCESS)
            address.text=result.regeocodeAddress.formatAddress
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home/up finishes the activity, and the item still passes to super.
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // The map view keeps its own state through this forwarding.
        map.onSaveInstanceState(outState)
    }

    override fun onPause() {
        super.onPause()
        // The map view must pause and resume along with the activity.
        map.onPause()
    }

    override fun onResume() {
        super.onResume()
        map.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the map view when the activity is destroyed.
        map.onDestroy()
    }

    // This layout supplies the synthetic views toolsBar, map, submit, address and the time and
    // distance texts.
    override fun getLayout(): Int= R.layout.layout_company_location

}
