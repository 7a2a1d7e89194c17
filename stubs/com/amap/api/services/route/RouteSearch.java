/*
 * Stand-in for AMap's route-planning web service (com.amap.api.services.route.RouteSearch). A route is
 * the straight path between its ends: one step from start to end, its great-circle length in metres
 * and a duration at a plain speed (walking 1.2 m/s, riding 4 m/s). Results come on the main thread
 * with CODE_AMAP_SUCCESS.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

/**
 * Computes routes locally with no request, unlike AMap's RouteSearch, which asks its web service
 * for road routes and can answer with error codes; it also offers no bus or drive calculation.
 * Each walk or ride result holds one path of one two-point step; for example, ends 1000 m apart
 * give a 1000 m walk of 833 s (1000 / 1.2, rounded) or a ride of 250 s.
 */
public class RouteSearch {
    private static final double WALK_SPEED = 1.2, RIDE_SPEED = 4.0;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from, to;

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

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    public static class RideRouteQuery {
        private final FromAndTo fromAndTo;

        public RideRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        LatLonPoint from = query.getFromAndTo().getFrom(), to = query.getFromAndTo().getTo();
        float distance = distance(from, to);
        final WalkRouteResult result = new WalkRouteResult(from, to,
                new WalkPath(distance, Math.round(distance / WALK_SPEED), new WalkStep(from, to)));
        final OnRouteSearchListener target = listener;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onWalkRouteSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    public void calculateRideRouteAsyn(RideRouteQuery query) {
        LatLonPoint from = query.getFromAndTo().getFrom(), to = query.getFromAndTo().getTo();
        float distance = distance(from, to);
        final RideRouteResult result = new RideRouteResult(from, to,
                new RidePath(distance, Math.round(distance / RIDE_SPEED), new RideStep(from, to)));
        final OnRouteSearchListener target = listener;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onRideRouteSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    /** Great-circle metres (haversine). */
    private static float distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude()), lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (float) (2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h))));
    }
}
