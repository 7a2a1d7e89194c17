/*
 * Stand-in for AMap's Polygon (com.amap.api.maps.model): a filled area.
 */
package com.amap.api.maps.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final View mapView;
    private final List<LatLng> points;
    private final int fillColor, strokeColor;
    private final float strokeWidth;
    private boolean removed;

    public Polygon(PolygonOptions options, View mapView) {
        this.mapView = mapView;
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

    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        removed = true;
        if (mapView != null) {
            mapView.postInvalidate();
        }
    }
}
