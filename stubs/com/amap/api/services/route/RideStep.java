/*
 * Stand-in for AMap's RideStep (com.amap.api.services.route): the step's points.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.List;

/**
 * The polyline is just the two ends, unlike AMap's RideStep, which follows the road.
 */
public class RideStep {
    private final List<LatLonPoint> polyline;

    RideStep(LatLonPoint from, LatLonPoint to) {
        polyline = Arrays.asList(from, to);
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
