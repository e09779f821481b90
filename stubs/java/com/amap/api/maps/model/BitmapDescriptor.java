package com.amap.api.maps.model;

/** Stand-in for AMap's BitmapDescriptor: a marker icon; the stand-in map draws every marker as a dot. */
public class BitmapDescriptor {
}
