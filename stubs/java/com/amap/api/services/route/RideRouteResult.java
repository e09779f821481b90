package com.amap.api.services.route;

/** Stand-in for AMap's RideRouteResult: riding routes are never searched, so it carries nothing. */
public class RideRouteResult {
}
