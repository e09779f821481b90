package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for AMap's AMapLocation: a fix with its address parts (empty when no address was asked
 * for) and an error code (0 for success).
 */
public class AMapLocation extends Location {
    String address = "";
    String city = "";
    String province = "";
    String cityCode = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getCityCode() {
        return cityCode;
    }

    public int getErrorCode() {
        return 0;
    }

    public String getErrorInfo() {
        return "success";
    }
}
