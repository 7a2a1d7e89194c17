/*
 * Stand-in for AMap's Marker (com.amap.api.maps.model): an icon at a point, carrying an object. The
 * getters besides getPosition/getObject are what the map stand-in draws and hit-tests with.
 */
package com.amap.api.maps.model;

import android.view.View;

import java.util.ArrayList;

public final class Marker extends MapOverlay {
    private LatLng position;
    private BitmapDescriptor icon;
    /**
     * The anchor is fixed when the marker is made in this stub, unlike AMap's Marker, where
     * setAnchor changes it later.
     */
    private final float anchorU, anchorV;
    private float zIndex;
    private boolean visible = true;
    private Object object;

    public Marker(MarkerOptions options, View mapView) {
        super(mapView);
        position = options.position;
        icon = options.icon;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        changed();
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        changed();
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        ArrayList<BitmapDescriptor> icons = new ArrayList<>();
        if (icon != null) {
            icons.add(icon);
        }
        return icons;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        changed();
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        changed();
    }
}
