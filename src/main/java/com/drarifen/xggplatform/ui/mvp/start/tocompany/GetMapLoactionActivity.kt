/*
 * Lets the user pick a location on an AMap map and returns it to the calling activity. The map
 * starts at coordinates passed in the intent or, when both are zero, at the device's own location.
 * Whenever the camera stops, the view's centre is read into lat and lng and reverse-geocoded into
 * address. Typing in the search view fetches input tips; tapping a tip's row sets address,
 * coordinates and city and recentres the map. The confirm menu item packs lat, lng, city and
 * address into the result, and the activity's lifecycle calls are forwarded to the MapView.
 */
package com.drarifen.xggplatform.ui.mvp.start.tocompany

import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.SearchView

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.help.Tip
import com.drarifen.xggplatform.R
import com.drarifen.xggplatform.base.BaseActivity
import com.drarifen.xggplatform.config.Config
import com.drarifen.xggplatform.ui.adapter.BaseCommonAdapter
import com.drarifen.xggplatform.ui.adapter.ViewHolder

import kotlinx.android.synthetic.main.layout_get_map.*

class GetMapLoactionActivity : BaseActivity(), AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {
    override protected fun getLayout(): Int =
        R.layout.layout_get_map
    // Null until init reads map.map, so every use is guarded by a null check.
    var amap:AMap?=null
    // Holds the chosen point; 0.0 for both lat and lng is read in init as "no preset point".
    var lat = 0.0
    var lng = 0.0
    // Holds whichever label came last: a tip's "name-address" string or the reverse geocoder's
    // formatted address.
    var address = ""
    // Only initLoc sets this, and it is not put into the returned result.
    var cityCode = ""
    var city = ""
    override protected fun init() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolsBar))
        // Runs before the zero check below so a caller can preset lat and lng.
        getIntentData()
        // The MapView must get onCreate before map.map is read; the other lifecycle calls below
        // are forwarded for the same reason.
        map.onCreate(savedInstanceState)
        amap = map.map
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE)
        if (amap != null)
            amap!!.myLocationStyle = myLocationStyle
        // With no preset point, the locate-type blue dot centres the map on the device; zoomTo
        // only sets the zoom, not the position.
        if (lat == 0.0 && lng == 0.0) {
            if (amap != null)
                amap!!.isMyLocationEnabled = true // 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
            if (amap != null)
                amap!!.moveCamera(CameraUpdateFactory.zoomTo(24f))

        } else {
            val latLng = LatLng(lat, lng)
            if (amap != null)
                amap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 24f))
        }
        initSerach()
        initAdapter()
        // Registered last, after the starting camera move has been issued.
        if (amap != null)
            amap!!.setOnCameraChangeListener(this)
    }

    fun initSerach() {
        // 监听搜索键
        searchview.setOnSearchClickListener { }
        searchview.setOnClickListener {
            searchview.onActionViewExpanded()

        }
        // Hides the tip list and collapses the view; returning false lets the SearchView also run
        // its own close handling.
        searchview.setOnCloseListener {
            list.visibility=View.GONE
            searchview.onActionViewCollapsed()
            false
        }
        // 监听搜索框文本变化

        searchview.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            // Each non-empty text change starts a new tip request, while cleared text only hides
            // the list.
            override fun onQueryTextChange(newText: String?): Boolean {
                if (!TextUtils.isEmpty(newText)) {
                    searchData(newText!!)

                } else {
                    list.visibility=View.GONE
                }
                return false
            }
        })
    }

    fun searchData(keyword: String) {
        Log.e("ss = ", keyword)
        // The query uses the fixed city 东莞 as its second argument, whatever part of the map is
        // shown.
        val inputquery = InputtipsQuery(keyword, "东莞")
        val inputTips = Inputtips(this, inputquery)
        inputTips.setInputtipsListener(object : Inputtips.InputtipsListener {
            override fun onGetInputtips(tipList: List<Tip>, code: Int) {
                Log.e("onGetInputtips size = ", tipList.size.toString() + " code =  " + code)
                for (tip: Tip in tipList) {

                        Log.e("onGetInputtips name = ", tip.name)
                        Log.e("onGetInputtips-address", tip!!.address)
                        Log.e("onGetInputtips-district", tip.district)
                        Log.e("onGetInputtips-adcode", tip!!.adcode)


                }
                // Runs later, once the request started by requestInputtipsAsyn answers; the tips
                // are handed to the adapter's addDatas before the list is refreshed.
                list.visibility=View.VISIBLE
                adatper?.addDatas(tipList)
                adatper?.notifyDataSetChanged()

            }
        })
        inputTips.requestInputtipsAsyn()
    }

    var adatper: BaseCommonAdapter<Tip>? = null

    fun initAdapter() {
        val data: ArrayList<Tip> = ArrayList()
        // Each row shows "name-address". Tapping it stores that string as address, the tip's point
        // as lat and lng and its district as city, moves the camera there at zoom 24 and hides the
        // search UI.
        adatper = object : BaseCommonAdapter<Tip>(this,android.R.layout.simple_list_item_1, data) {
            override fun convert(holder: ViewHolder, t:Tip, position: Int) {
                holder.setText(android.R.id.text1,t.name.trim()+"-"+t.address.trim())
                holder.setOnClickListener(android.R.id.text1, View.OnClickListener {
                    address = t.name.trim() + "-" + t.address.trim()
                    lat = t.point.latitude
                    lng = t.point.longitude
                    city = t.district
                    val latLng = LatLng(lat, lng)
                    if (amap != null)
                        amap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 24f))
                    searchview.onActionViewCollapsed()
                    list.visibility=View.GONE
                })
            }
        }
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adatper
        // Stays hidden until the first tips arrive.
        list.visibility=(View.GONE)

    }

    override fun onCameraChange(cameraPosition: CameraPosition?) {

    }

    // Only the camera's final position counts: the point under the map view's centre becomes lat
    // and lng and goes to reverse geocoding, so dragging the map is how a spot is picked.
    override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
        val point = mapCenterPoint
        lat = point.latitude
        lng = point.longitude
        getLatlngToAddress(point)
    }

    fun getLatlngToAddress(latlng: LatLng) {
        val geocoderSearch = GeocodeSearch(this)
        geocoderSearch.setOnGeocodeSearchListener(this)
        val latLonPoint = LatLonPoint(latlng.latitude, latlng.longitude)
        // Searches within 10 metres of the point in the AMap coordinate system; the answer comes
        // back in onRegeocodeSearched.
        val query = RegeocodeQuery(latLonPoint, 10f, GeocodeSearch.AMAP)
        geocoderSearch.getFromLocationAsyn(query)
    }

    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
        // On any code other than success, address keeps its earlier value.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) address = result?.regeocodeAddress?.formatAddress!!
    }

    override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {

    }

    // Turns the MapView's pixel centre into map coordinates and needs amap to be set. Example: a
    // view at x=0 and y=200 that is 1080 wide and 1600 high gives the pixel (540, 1000).
    val mapCenterPoint: LatLng
        get() {
            val left = map.left
            val top = map.top
            val right = map.right
            val bottom = map.bottom
            val x = map.x + (right - left) / 2
            val y = map.y + (bottom - top) / 2
            val centerPoint = if (amap != null) amap!!.projection.fromScreenLocation(Point(x.toInt(), y.toInt())) else null
            return centerPoint!!
        }

    // Requests one battery-saving location fix with address info. The fix sets lat, lng and
    // cityCode and moves the camera there at zoom 18, leaving address unchanged.
    fun initLoc() {
        val mLocationClient = AMapLocationClient(applicationContext)
        //声明AMapLocationClient类对象
        val mLocationListener = AMapLocationListener { amapLocation ->
            //声明定位回调监听器
            Log.w("tt",amapLocation.address)
            lat = amapLocation.latitude
            lng = amapLocation.longitude
            cityCode = amapLocation.cityCode
            val latLng = LatLng(lat, lng)
            if (amap != null)
                amap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18f))
        }
        //设置定位监听
        mLocationClient.setLocationListener(mLocationListener)
        //初始化定位参数
        val mLocationOption = AMapLocationClientOption()
        //设置定位模式为低功耗模式
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving
            //设置返回地址信息
        mLocationOption.isNeedAddress = true
        //设置只定位一次
        mLocationOption.isOnceLocation = true
        mLocationClient.setLocationOption(mLocationOption)
        //启动定位
        mLocationClient.startLocation()
    }

    open override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_edit, menu)
        return super.onCreateOptionsMenu(menu)
    }

    open override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Handle action bar item clicks here.
        when (item?.itemId) {
            R.id.action_confirm -> {
                // The result code is 1000. Lat and lng are narrowed to Float, so callers must read
                // them with getFloat. Config.KEY carries the fixed label 企业地址 and Config.VALUE
                // carries the address.
                val intent = Intent()
                val bundle = Bundle()
                bundle.putFloat("lat", lat.toFloat())
                bundle.putFloat("lng", lng.toFloat())
                bundle.putString("city",city)
                    bundle.putString(Config.KEY, "企业地址")
                    bundle.putString(Config.VALUE, address)
                intent.putExtras(bundle)
                setResult(1000, intent)
                finish()
            }
            android.R.id.home -> finish()
        }
        // Still reached after finish() on both branches, so super sees every click.
        return super.onOptionsItemSelected(item)
    }

    // A caller may preset the start point as "lat" / "lng" strings (InfoActivity passes the stored ones).
    open fun getIntentData() {
        // A missing or non-numeric extra falls back to 0.0, which init reads as "no preset point".
        lat = intent.getStringExtra("lat")?.toDoubleOrNull() ?: 0.0
        lng = intent.getStringExtra("lng")?.toDoubleOrNull() ?: 0.0
    }
    // The MapView saves its state into the same bundle.
    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
//在activity执行onSaveInstanceState时执行MapView.onSaveInstanceState (outState)，保存地图当前的状态
        map.onSaveInstanceState(outState)
    }
    override fun onPause() {
        super.onPause()
        map.onPause()
    }

    override fun onResume() {
        super.onResume()
        map.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        map.onDestroy()
    }
}
