package com.amap.api.services.route;

/** Stand-in for AMap's DrivePath: a driving route (see Path). */
public class DrivePath extends Path {
}
