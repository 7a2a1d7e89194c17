/*
 * Stand-in for AMap's DriveRouteResult (com.amap.api.services.route); drive routes are not asked for.
 */
package com.amap.api.services.route;

public class DriveRouteResult extends RouteResult {
    DriveRouteResult() {
        super(null, null);
    }
}
