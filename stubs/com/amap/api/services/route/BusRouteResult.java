/*
 * Stand-in for AMap's BusRouteResult (com.amap.api.services.route); bus routes are not asked for.
 */
package com.amap.api.services.route;

public class BusRouteResult extends RouteResult {
    BusRouteResult() {
        super(null, null);
    }
}
