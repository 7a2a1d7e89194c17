/*
 * Stand-in for AMap's RidePath (com.amap.api.services.route).
 */
package com.amap.api.services.route;

import java.util.Collections;
import java.util.List;

/**
 * Holds exactly one step, unlike AMap's RidePath, whose steps come from the route service.
 */
public class RidePath extends Path {
    private final List<RideStep> steps;

    RidePath(float distance, long duration, RideStep step) {
        super(distance, duration);
        steps = Collections.singletonList(step);
    }

    public List<RideStep> getSteps() {
        return steps;
    }
}
