/*
 * Keeps map state in plain fields that the methods update, invalidating the MapView so it redraws.
 * Markers and lines receive the list they live in. A camera fit to bounds derives its zoom from
 * the view size, the padding and Projection.
 */
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.CityTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's AMap (the map of a MapView), without AMap's native engine: it keeps the camera
 * (centre and zoom, 3..20, starting on Beijing at zoom 10), the markers and lines added, and the
 * device position dot. Every camera move calls the camera listener (change, then change finished).
 * Showing the device position takes the position from the settings xgg.lat / xgg.lng and, on the main
 * thread, moves the centre there.
 */
public class AMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private final MapView view;
    CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    LatLng myLocation;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    private OnCameraChangeListener cameraListener;

    AMap(MapView view) {
        this.view = view;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        LatLng target = camera.target;
        float zoom = camera.zoom;
        if (update.bounds != null) {
            LatLngBounds b = update.bounds;
            target = new LatLng((b.southwest.latitude + b.northeast.latitude) / 2,
                    (b.southwest.longitude + b.northeast.longitude) / 2);
            double w = Math.max(1, view.getWidth() - 2 * update.padding) / 256.0;
            double h = Math.max(1, view.getHeight() - 2 * update.padding) / 256.0;
            double dx = Projection.x(b.northeast.longitude) - Projection.x(b.southwest.longitude);
            double dy = Projection.y(b.southwest.latitude) - Projection.y(b.northeast.latitude);
            zoom = (float) (Math.log(Math.min(w / dx, h / dy)) / Math.log(2));
        }
        if (update.target != null) target = update.target;
        if (!Float.isNaN(update.zoom)) zoom = update.zoom;
        camera = new CameraPosition(target, Math.max(3, Math.min(20, zoom)));
        view.invalidate();
        if (cameraListener != null) {
            cameraListener.onCameraChange(camera);
            cameraListener.onCameraChangeFinish(camera);
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public Projection getProjection() {
        return new Projection(camera.target, camera.zoom, view.getWidth(), view.getHeight());
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, view);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /**
     * This stub returns every marker added, on screen or not, unlike AMap, whose
     * getMapScreenMarkers gives only those in the visible area.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines, view);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    /** Removes all markers and lines. */
    public void clear() {
        markers.clear();
        polylines.clear();
        view.invalidate();
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (!enabled) {
            myLocation = null;
            view.invalidate();
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!myLocationEnabled) return;
            double[] here = CityTable.here();
            myLocation = new LatLng(here[0], here[1]);
            moveCamera(new CameraUpdate(myLocation, Float.NaN, null, 0));
        });
    }
}
