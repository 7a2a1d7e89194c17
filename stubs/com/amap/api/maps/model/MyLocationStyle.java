/*
 * Stand-in for AMap's MyLocationStyle (com.amap.api.maps.model): the look of the location dot,
 * which the map stand-in draws plainly, so the settings are not kept.
 */
package com.amap.api.maps.model;

public final class MyLocationStyle {
    public MyLocationStyle interval(long interval) {
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        return this;
    }
}
