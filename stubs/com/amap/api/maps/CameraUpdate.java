/*
 * Stand-in for AMap's CameraUpdate (com.amap.api.maps): a change of the camera, applied by AMap.
 * Zoom is kept within 3..20; bounds are fitted into the view less the padding once the view has a size.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom, bearing;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, float bearing, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bearing = bearing;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition apply(CameraPosition current, int width, int height) {
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = Float.isNaN(zoom) ? current.zoom : zoom;
        float newBearing = Float.isNaN(bearing) ? current.bearing : bearing;
        if (bounds != null && bounds.southwest != null) {
            double west = Projection.worldX(bounds.southwest.longitude), east = Projection.worldX(bounds.northeast.longitude);
            double north = Projection.worldY(bounds.northeast.latitude), south = Projection.worldY(bounds.southwest.latitude);
            newTarget = new LatLng(Projection.latitudeOf((north + south) / 2),
                    (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
            double w = width - 2.0 * padding, h = height - 2.0 * padding;
            if (w > 0 && h > 0) {
                double fit = Math.min(w / (256 * (east - west)), h / (256 * (south - north)));
                if (!Double.isInfinite(fit)) {
                    newZoom = (float) (Math.log(fit) / Math.log(2));
                }
            }
        }
        return new CameraPosition(newTarget, Math.max(3f, Math.min(20f, newZoom)), current.tilt, newBearing);
    }
}
