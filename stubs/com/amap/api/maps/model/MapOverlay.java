/*
 * Part of the AMap stand-in: what each overlay of the stand-in map shares, its map view, which it
 * redraws when it changes, and its removal.
 */
package com.amap.api.maps.model;

import android.view.View;

abstract class MapOverlay {
    private final View mapView;
    private boolean removed;

    MapOverlay(View mapView) {
        this.mapView = mapView;
    }

    void changed() {
        if (mapView != null) {
            mapView.postInvalidate();
        }
    }

    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        removed = true;
        changed();
    }
}
