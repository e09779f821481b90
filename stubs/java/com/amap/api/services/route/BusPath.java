package com.amap.api.services.route;

/** Stand-in for AMap's BusPath: a bus route (see Path). */
public class BusPath extends Path {
}
