/*
 * Stand-in for AMap's WalkRouteResult (com.amap.api.services.route).
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

/**
 * Holds exactly one path, unlike AMap's WalkRouteResult, which is filled from the route service's
 * answer.
 */
public class WalkRouteResult extends RouteResult {
    private final List<WalkPath> paths;

    WalkRouteResult(LatLonPoint startPos, LatLonPoint targetPos, WalkPath path) {
        super(startPos, targetPos);
        paths = Collections.singletonList(path);
    }

    public List<WalkPath> getPaths() {
        return paths;
    }
}
