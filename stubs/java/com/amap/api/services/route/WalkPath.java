package com.amap.api.services.route;

/** Stand-in for AMap's WalkPath: a walking route (see Path). */
public class WalkPath extends Path {
}
