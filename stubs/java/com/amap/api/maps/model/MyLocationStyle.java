package com.amap.api.maps.model;

/** Stand-in for AMap's MyLocationStyle: how the map shows the device position. */
public class MyLocationStyle {
    /** Locate once and move the map centre to the position. */
    public static final int LOCATION_TYPE_LOCATE = 1;

    private int myLocationType = LOCATION_TYPE_LOCATE;

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }
}
