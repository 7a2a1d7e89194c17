/*
 * Stand-in for AMap's WalkPath (com.amap.api.services.route).
 */
package com.amap.api.services.route;

import java.util.Collections;
import java.util.List;

/**
 * Holds exactly one step, unlike AMap's WalkPath, whose steps come from the route service.
 */
public class WalkPath extends Path {
    private final List<WalkStep> steps;

    WalkPath(float distance, long duration, WalkStep step) {
        super(distance, duration);
        steps = Collections.singletonList(step);
    }

    public List<WalkStep> getSteps() {
        return steps;
    }
}
