/*
 * Stand-in for AMap's Projection (com.amap.api.maps): screen pixels <-> points for the current camera,
 * Web Mercator with 256-pixel tiles, the target at the view centre (tilt and bearing not drawn).
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {
    private final CameraPosition camera;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng point) {
        double scale = scale(camera.zoom);
        double x = width / 2.0 + (worldX(point.longitude) - worldX(camera.target.longitude)) * scale;
        double y = height / 2.0 + (worldY(point.latitude) - worldY(camera.target.latitude)) * scale;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = scale(camera.zoom);
        double x = worldX(camera.target.longitude) + (point.x - width / 2.0) / scale;
        double y = worldY(camera.target.latitude) + (point.y - height / 2.0) / scale;
        return new LatLng(latitudeOf(y), x * 360 - 180);
    }

    /** Pixels covered by a distance in metres at a latitude. */
    float metresToPixels(double metres, double latitude) {
        return (float) (metres / (40075016.686 * Math.cos(Math.toRadians(latitude)) / scale(camera.zoom)));
    }

    static double scale(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double latitudeOf(double worldY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY))));
    }
}
