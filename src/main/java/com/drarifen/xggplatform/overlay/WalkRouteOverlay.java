package com.drarifen.xggplatform.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;

/**
 * Draws a walking path on the map (see RouteOverlay).
 */
public class WalkRouteOverlay extends RouteOverlay {
    public WalkRouteOverlay(Context context, AMap amap, WalkPath path, LatLonPoint start, LatLonPoint end) {
        super(amap, path, start, end, 0xFF6DB74D);
    }
}
