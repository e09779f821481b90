package com.amap.api.maps.model;

/** Stand-in for AMap's CameraPosition: the map centre and zoom level. */
public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
