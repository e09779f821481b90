package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

/**
 * Stand-in for AMap's MapView, without AMap's native map engine or map tiles: a plain View holding an
 * AMap that keeps the camera, markers and lines, and draws the lines, the markers (red dots) and the
 * device position (blue dot) on a plain background. The camera is kept across
 * onSaveInstanceState/onCreate.
 */
public class MapView extends View {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("amap.zoom"))
            map.camera = new CameraPosition(new LatLng(savedInstanceState.getDouble("amap.lat"),
                    savedInstanceState.getDouble("amap.lng")), savedInstanceState.getFloat("amap.zoom"));
    }

    /**
     * onResume, onPause and onDestroy do nothing here, whereas in AMap the host must forward these
     * calls so that the map resumes, pauses and releases its rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putDouble("amap.lat", map.camera.target.latitude);
        outState.putDouble("amap.lng", map.camera.target.longitude);
        outState.putFloat("amap.zoom", map.camera.zoom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFEEEBE3);
        Projection projection = map.getProjection();
        for (Polyline line : map.polylines) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            Point last = null;
            for (LatLng latLng : line.getPoints()) {
                Point p = projection.toScreenLocation(latLng);
                if (last != null) canvas.drawLine(last.x, last.y, p.x, p.y, paint);
                last = p;
            }
        }
        paint.setColor(Color.RED);
        for (Marker marker : map.markers) {
            Point p = projection.toScreenLocation(marker.getPosition());
            canvas.drawCircle(p.x, p.y, 14, paint);
        }
        if (map.myLocation != null) {
            paint.setColor(Color.BLUE);
            Point p = projection.toScreenLocation(map.myLocation);
            canvas.drawCircle(p.x, p.y, 10, paint);
        }
    }
}
