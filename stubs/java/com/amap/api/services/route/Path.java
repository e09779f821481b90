package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for AMap's Path: one route's distance (metres), duration (seconds) and its line of points. */
public class Path {
    float distance;
    long duration;
    final List<LatLonPoint> polyline = new ArrayList<>();

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
