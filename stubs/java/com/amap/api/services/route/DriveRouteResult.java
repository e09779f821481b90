package com.amap.api.services.route;

import java.util.List;

/** Stand-in for AMap's DriveRouteResult: the driving paths found between two points. */
public class DriveRouteResult extends RouteResult {
    private final List<DrivePath> paths;

    DriveRouteResult(RouteSearch.FromAndTo fromAndTo, List<DrivePath> paths) {
        super(fromAndTo);
        this.paths = paths;
    }

    public List<DrivePath> getPaths() {
        return paths;
    }
}
