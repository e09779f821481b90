package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.CityTable;

/**
 * Stand-in for AMap's AMapLocationClient: the fix is the position from the settings xgg.lat / xgg.lng
 * (CityTable.here()), with the address of the nearest city of the built-in table. Fixes arrive on the
 * main thread: one for a single-fix option, otherwise one every 2 seconds until stopLocation().
 */
public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                double[] here = CityTable.here();
                AMapLocation location = new AMapLocation("lbs");
                location.setLatitude(here[0]);
                location.setLongitude(here[1]);
                if (option.isNeedAddress()) {
                    CityTable.City c = CityTable.nearest(here[0], here[1]);
                    location.address = c.address;
                    location.city = c.city;
                    location.province = c.province;
                    location.cityCode = c.cityCode;
                }
                if (option.isOnceLocation()) started = false;
                else handler.postDelayed(this, 2000);
                listener.onLocationChanged(location);
            }
        });
    }

    public void stopLocation() {
        started = false;
    }
}
