package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

/**
 * Stand-in for AMap's Projection: converts between map positions and pixels of the map view with the
 * Web Mercator projection (256-pixel tiles) around the camera, which sits at the view's centre.
 */
public class Projection {
    private final LatLng target;
    private final double worldSize;
    private final int width, height;

    Projection(LatLng target, float zoom, int width, int height) {
        this.target = target;
        this.worldSize = 256 * Math.pow(2, zoom);
        this.width = width;
        this.height = height;
    }

    /** Mercator x of a longitude, 0..1 across the world. */
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Mercator y of a latitude, 0 (north) .. 1 (south). */
    static double y(double latitude) {
        double s = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    public LatLng fromScreenLocation(Point point) {
        double px = x(target.longitude) + (point.x - width / 2.0) / worldSize;
        double py = y(target.latitude) + (point.y - height / 2.0) / worldSize;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * py)))), px * 360 - 180);
    }

    public Point toScreenLocation(LatLng latLng) {
        return new Point((int) Math.round((x(latLng.longitude) - x(target.longitude)) * worldSize + width / 2.0),
                (int) Math.round((y(latLng.latitude) - y(target.latitude)) * worldSize + height / 2.0));
    }
}
