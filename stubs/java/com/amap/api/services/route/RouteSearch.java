package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.CityTable;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's RouteSearch: instead of AMap's servers, each route is the straight line between
 * the two points, its distance the haversine distance in metres and its duration that distance at a
 * speed per mode (walk 5 km/h, bus 20 km/h, drive 40 km/h), in seconds. Results arrive on the main
 * thread.
 */
public class RouteSearch {
    static final double WALK_SPEED = 5 / 3.6, BUS_SPEED = 20 / 3.6, DRIVE_SPEED = 40 / 3.6;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class BusRouteQuery {
        final FromAndTo fromAndTo;

        /**
         * mode, city and nightFlag are ignored here; in AMap they choose the bus strategy, the
         * city searched and whether night buses are used.
         */
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class WalkRouteQuery {
        final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;

        /**
         * mode, passed-by points, avoid polygons and avoid road are ignored here; in AMap they
         * shape the driving route.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Always reports CODE_AMAP_SUCCESS with exactly one path; AMap can report error codes or
     * several paths.
     */
    public void calculateBusRouteAsyn(BusRouteQuery query) {
        ArrayList<BusPath> paths = new ArrayList<>();
        paths.add(path(new BusPath(), query.fromAndTo, BUS_SPEED));
        BusRouteResult result = new BusRouteResult(query.fromAndTo, paths);
        handler.post(() -> listener.onBusRouteSearched(result, AMapException.CODE_AMAP_SUCCESS));
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        ArrayList<WalkPath> paths = new ArrayList<>();
        paths.add(path(new WalkPath(), query.fromAndTo, WALK_SPEED));
        WalkRouteResult result = new WalkRouteResult(query.fromAndTo, paths);
        handler.post(() -> listener.onWalkRouteSearched(result, AMapException.CODE_AMAP_SUCCESS));
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        ArrayList<DrivePath> paths = new ArrayList<>();
        paths.add(path(new DrivePath(), query.fromAndTo, DRIVE_SPEED));
        DriveRouteResult result = new DriveRouteResult(query.fromAndTo, paths);
        handler.post(() -> listener.onDriveRouteSearched(result, AMapException.CODE_AMAP_SUCCESS));
    }

    private static <P extends Path> P path(P path, FromAndTo ft, double speed) {
        LatLonPoint a = ft.getFrom(), b = ft.getTo();
        path.distance = (float) CityTable.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
        path.duration = Math.round(path.distance / speed);
        path.polyline.add(a);
        path.polyline.add(b);
        return path;
    }
}
