/*
 * Stand-in for AMap's Polyline (com.amap.api.maps.model): a line through points.
 */
package com.amap.api.maps.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Only visibility can change here; AMap's Polyline can also change points, colour and width.
 */
public final class Polyline extends MapOverlay {
    private final List<LatLng> points;
    private final int color;
    private final float width;
    private boolean visible = true;

    public Polyline(PolylineOptions options, View mapView) {
        super(mapView);
        points = new ArrayList<>(options.points);
        color = options.color;
        width = options.width;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        changed();
    }
}
