package com.amap.api.services.geocoder;

/** Stand-in for AMap's GeocodeResult: forward geocoding is never asked for, so it carries nothing. */
public class GeocodeResult {
}
