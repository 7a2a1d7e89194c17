/*
 * Stand-in for AMap's RideRouteResult (com.amap.api.services.route).
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

/**
 * Holds exactly one path, unlike AMap's RideRouteResult, which is filled from the route service's
 * answer.
 */
public class RideRouteResult extends RouteResult {
    private final List<RidePath> paths;

    RideRouteResult(LatLonPoint startPos, LatLonPoint targetPos, RidePath path) {
        super(startPos, targetPos);
        paths = Collections.singletonList(path);
    }

    public List<RidePath> getPaths() {
        return paths;
    }
}
