/*
 * Stand-in for AMap's MyLocationStyle (com.amap.api.maps.model): the look of the location dot; the
 * values are kept only.
 */
package com.amap.api.maps.model;

public final class MyLocationStyle {
    private long interval;
    private BitmapDescriptor myLocationIcon;
    private int radiusFillColor, strokeColor, myLocationType;

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        myLocationIcon = icon;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }
}
