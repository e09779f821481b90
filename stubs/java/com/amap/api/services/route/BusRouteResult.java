package com.amap.api.services.route;

import java.util.List;

/** Stand-in for AMap's BusRouteResult: the bus paths found between two points. */
public class BusRouteResult extends RouteResult {
    private final List<BusPath> paths;

    BusRouteResult(RouteSearch.FromAndTo fromAndTo, List<BusPath> paths) {
        super(fromAndTo);
        this.paths = paths;
    }

    public List<BusPath> getPaths() {
        return paths;
    }
}
