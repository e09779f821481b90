package com.drarifen.xggplatform.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;

/**
 * Draws a bus path on the map (see RouteOverlay).
 */
public class BusRouteOverlay extends RouteOverlay {
    public BusRouteOverlay(Context context, AMap amap, BusPath path, LatLonPoint start, LatLonPoint end) {
        super(amap, path, start, end, 0xFF00A03C);
    }
}
