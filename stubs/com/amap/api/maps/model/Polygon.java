/*
 * Stand-in for AMap's Polygon (com.amap.api.maps.model): a filled area.
 */
package com.amap.api.maps.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shape and colours are fixed at creation here; AMap's Polygon can change them.
 */
public final class Polygon extends MapOverlay {
    private final List<LatLng> points;
    private final int fillColor, strokeColor;
    private final float strokeWidth;

    public Polygon(PolygonOptions options, View mapView) {
        super(mapView);
        points = new ArrayList<>(options.points);
        fillColor = options.fillColor;
        strokeColor = options.strokeColor;
        strokeWidth = options.strokeWidth;
    }

    public List<LatLng> getPoints() {
        return points;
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
