/*
 * Stand-in for AMap's Circle (com.amap.api.maps.model): a filled circle, radius in metres.
 */
package com.amap.api.maps.model;

import android.view.View;

public final class Circle extends MapOverlay {
    /**
     * These values are fixed when the circle is made in this stub, unlike AMap's Circle, where
     * setters such as setRadius change them later.
     */
    private final LatLng center;
    private final double radius;
    private final int fillColor, strokeColor;
    private final float strokeWidth;

    public Circle(CircleOptions options, View mapView) {
        super(mapView);
        center = options.center;
        radius = options.radius;
        fillColor = options.fillColor;
        strokeColor = options.strokeColor;
        strokeWidth = options.strokeWidth;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }
}
