/*
 * Stand-in for AMap's TraceLocation (com.amap.api.trace): one recorded point of a trace.
 */
package com.amap.api.trace;

public class TraceLocation {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
