package com.amap.api.maps.model;

import android.view.View;

import java.util.List;

/** Stand-in for AMap's Marker: a marker kept by the map until it is removed or the map is cleared. */
public class Marker {
    private final LatLng position;
    private final List<Marker> owner;
    private final View view;

    public Marker(MarkerOptions options, List<Marker> owner, View view) {
        this.position = options.getPosition();
        this.owner = owner;
        this.view = view;
    }

    public LatLng getPosition() {
        return position;
    }

    public void remove() {
        owner.remove(this);
        view.invalidate();
    }
}
