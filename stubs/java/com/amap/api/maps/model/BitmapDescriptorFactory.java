package com.amap.api.maps.model;

/** Stand-in for AMap's BitmapDescriptorFactory: hands out the default marker icon. */
public class BitmapDescriptorFactory {
    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor();
    }
}
