package com.amap.api.maps.model;

import android.view.View;

import java.util.List;

/** Stand-in for AMap's Polyline: a line kept by the map until it is removed or the map is cleared. */
public class Polyline {
    private final PolylineOptions options;
    private final List<Polyline> owner;
    private final View view;

    public Polyline(PolylineOptions options, List<Polyline> owner, View view) {
        this.options = options;
        this.owner = owner;
        this.view = view;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public int getColor() {
        return options.getColor();
    }

    public float getWidth() {
        return options.getWidth();
    }

    public void remove() {
        owner.remove(this);
        view.invalidate();
    }
}
