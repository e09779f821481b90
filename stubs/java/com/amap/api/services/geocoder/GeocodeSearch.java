package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.CityTable;

/**
 * Stand-in for AMap's GeocodeSearch: reverse geocoding answers with the nearest city of the built-in
 * table (CityTable) instead of AMap's servers; the result arrives on the main thread.
 */
public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        CityTable.City c = CityTable.nearest(query.getPoint().getLatitude(), query.getPoint().getLongitude());
        RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(c.address));
        new Handler(Looper.getMainLooper()).post(() -> listener.onRegeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS));
    }
}
