package com.drarifen.xggplatform.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared part of the route overlays: draws one searched path on the map as a line from the start
 * through the path's points to the end, with a marker at each end, and fits the camera to it.
 */
public class RouteOverlay {
    private final AMap map;
    private final int color;
    private final LatLng start;
    private final LatLng end;
    private final List<LatLng> points = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private Polyline polyline;

    RouteOverlay(AMap map, Path path, LatLonPoint start, LatLonPoint end, int color) {
        this.map = map;
        this.color = color;
        this.start = new LatLng(start.getLatitude(), start.getLongitude());
        this.end = new LatLng(end.getLatitude(), end.getLongitude());
        points.add(this.start);
        for (LatLonPoint p : path.getPolyline()) points.add(new LatLng(p.getLatitude(), p.getLongitude()));
        points.add(this.end);
    }

    public void addToMap() {
        markers.add(map.addMarker(new MarkerOptions().position(start).icon(BitmapDescriptorFactory.defaultMarker())));
        markers.add(map.addMarker(new MarkerOptions().position(end).icon(BitmapDescriptorFactory.defaultMarker())));
        polyline = map.addPolyline(new PolylineOptions().addAll(points).color(color).width(18));
    }

    public void removeFromMap() {
        for (Marker marker : markers) marker.remove();
        markers.clear();
        if (polyline != null) polyline.remove();
        polyline = null;
    }

    /** Moves the camera so the whole route fits, 50 px from the map's edges. */
    public void zoomToSpan() {
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (LatLng p : points) bounds.include(p);
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 50));
    }
}
