package com.zenlanor.xiyou.cyou.module.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.bean.model.BikeFence;
import com.zenlanor.xiyou.cyou.bean.model.LatLngCircle;
import com.zenlanor.xiyou.cyou.bean.model.MapBike;
import com.zenlanor.xiyou.cyou.bean.model.MapPark;
import com.zenlanor.xiyou.cyou.overlay.RideRouteOverlay;
import com.zenlanor.xiyou.cyou.util.BikeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the map screen's overlays: nearby bikes and parks as markers carrying their MapBike or
 * MapPark (setObject), the fences, the treasure-box area, and the walk or ride path of a tapped
 * marker.
 * <p>
 * Bike markers follow one flag, set by setBikesVisible and applied to all of them by
 * refreshOverlays; the used (held) bike is shown when drawn and again by resetHolding. While
 * tracking a ride no bike shows. refreshOverlays also drops the selection and its paths.
 * A park is big, and so tappable, when drawn at zoom 16 or closer.
 */
public class MapOverlayManager {
    private static final float BIG_PARK_ZOOM = 16f;

    private final Context context;
    private final MapContract.MapPresenter presenter;
    private final AMap aMap;
    private final Handler handler;
    private final float density;
    private boolean tracking;
    private boolean bikesVisible = true;
    private boolean mapReady;

    private final List<Marker> bikeMarkers = new ArrayList<>();
    private final List<Marker> parkMarkers = new ArrayList<>();
    private final List<Polygon> fenceOverlays = new ArrayList<>();
    private Marker holdingMarker;
    private Marker selectedMarker;
    private Polyline walkPolyline;
    private RideRouteOverlay rideRouteOverlay;
    private Circle parkCircle;
    private Circle xBoxCircle;
    private Polygon xBoxPolygon;

    /**
     * The handler must run on the main thread; icon downloads report through it.
     */
    public MapOverlayManager(Context context, MapContract.MapPresenter presenter, AMap aMap, boolean tracking,
                             Handler handler) {
        this.context = context;
        this.presenter = presenter;
        this.aMap = aMap;
        this.tracking = tracking;
        this.handler = handler;
        density = context.getResources().getDisplayMetrics().density;
    }

    public void onMapReady() {
        mapReady = true;
    }

    /**
     * Walks to a bike start from the device location.
     */
    public LatLng getCurrentPosition() {
        return AppDataCache.getLocation();
    }

    public boolean hasFenceOverlay() {
        return !fenceOverlays.isEmpty();
    }

    public Marker getHoldingMarker() {
        return holdingMarker;
    }

    public void setBikesVisible(boolean visible) {
        bikesVisible = visible;
    }

    public void setTracking(boolean tracking) {
        this.tracking = tracking;
        applyBikeVisibility();
    }

    /**
     * Replaces the bike markers; the presenter then caches the bikes' own icons.
     */
    public void drawBikes(List<MapBike> bikes) {
        removeBikeMarkers();
        if (bikes == null) {
            return;
        }
        for (MapBike bike : bikes) {
            LatLng latLng = bike.getLatLng();
            if (latLng == null) {
                continue;
            }
            Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).icon(bikeIcon(bike)));
            marker.setObject(bike);
            marker.setVisible(!tracking && (bikesVisible || bike.isUsedBike()));
            bikeMarkers.add(marker);
            if (bike.isUsedBike()) {
                holdingMarker = marker;
            }
        }
        presenter.cacheBikeIcons(context, bikes);
    }

    /**
     * A bike icon stored locally under its URL now replaces the default icon of the bikes using it.
     */
    public void drawBikeIcon(final String icon) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Marker marker : bikeMarkers) {
                    MapBike bike = (MapBike) marker.getObject();
                    if (icon != null && icon.equals(bike.getIcon())) {
                        marker.setIcon(bikeIcon(bike));
                    }
                }
            }
        });
    }

    private BitmapDescriptor bikeIcon(MapBike bike) {
        String path = bike.getLocalCustomIcon(context);
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        return bitmap != null ? BitmapDescriptorFactory.fromBitmap(bitmap)
                : BitmapDescriptorFactory.fromResource(R.drawable.icon_map_bike);
    }

    public void selectBike(MapBike bike) {
        for (Marker marker : bikeMarkers) {
            if (marker.getObject() == bike) {
                selectMarker(marker);
                return;
            }
        }
    }

    /**
     * The selected marker is drawn on top; the paths of an earlier selection are removed.
     */
    public void selectMarker(Marker marker) {
        clearSelection();
        selectedMarker = marker;
        marker.setZIndex(1);
    }

    public void drawParks(List<MapPark> parks) {
        removeParkMarkers();
        if (parks == null) {
            return;
        }
        boolean big = aMap.getCameraPosition().zoom >= BIG_PARK_ZOOM;
        for (MapPark park : parks) {
            LatLng latLng = park.getLatLng();
            if (latLng == null) {
                continue;
            }
            park.setBig(big);
            Marker marker = aMap.addMarker(new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(big ? R.drawable.icon_map_park : R.drawable.icon_map_park_small))
                    .anchor(0.5f, big ? 1f : 0.5f));
            marker.setObject(park);
            parkMarkers.add(marker);
        }
    }

    /**
     * Draws the area of the drawn park with this id once its details arrived (park is null when
     * they did not).
     */
    public void drawPark(MapPark park, int parkId) {
        if (park == null) {
            return;
        }
        for (Marker marker : parkMarkers) {
            MapPark drawn = (MapPark) marker.getObject();
            if (drawn.getParkId() == parkId) {
                removeParkCircle();
                LatLng center = park.getLatLng() != null ? park.getLatLng() : marker.getPosition();
                parkCircle = aMap.addCircle(new CircleOptions().center(center).radius(drawn.getParkRadius())
                        .fillColor(translucent(R.color.green)).strokeColor(color(R.color.green)).strokeWidth(2 * density));
                return;
            }
        }
    }

    public void drawFences(List<BikeFence> fences) {
        clearFences();
        for (BikeFence fence : fences) {
            List<LatLng> points = fence.getFencesLatLng();
            if (!points.isEmpty()) {
                fenceOverlays.add(aMap.addPolygon(new PolygonOptions().addAll(points)
                        .fillColor(translucent(R.color.red)).strokeColor(color(R.color.red)).strokeWidth(2 * density)));
            }
        }
    }

    public void drawWalkPath(WalkPath walkPath, LatLonPoint start, LatLonPoint end) {
        removeWalkPath();
        List<LatLng> points = new ArrayList<>();
        points.add(toLatLng(start));
        for (WalkStep step : walkPath.getSteps()) {
            for (LatLonPoint point : step.getPolyline()) {
                points.add(toLatLng(point));
            }
        }
        points.add(toLatLng(end));
        walkPolyline = aMap.addPolyline(new PolylineOptions().addAll(points).color(color(R.color.route_green))
                .width(4 * density));
        zoomTo(points);
    }

    /**
     * algorithmType is handed through from the route request as the caller passes it; it does not
     * change the drawing.
     */
    public void drawRidePath(RidePath ridePath, LatLonPoint start, LatLonPoint end, int algorithmType) {
        removeRideRoute();
        rideRouteOverlay = new RideRouteOverlay(context, aMap, ridePath, start, end);
        rideRouteOverlay.setStartMarkerVisible(false);
        rideRouteOverlay.setEndMarkerVisible(false);
        rideRouteOverlay.setNodeIconVisible(false);
        rideRouteOverlay.addToMap();
        if (mapReady) {
            rideRouteOverlay.zoomToSpan();
        }
    }

    public void drawXBoxArea(LatLngCircle circle, boolean needZoom) {
        removeXBoxArea();
        LatLng center = circle.getCenterLatLng();
        xBoxCircle = aMap.addCircle(new CircleOptions().center(center).radius(circle.getRadius())
                .fillColor(translucent(R.color.yellow)).strokeColor(color(R.color.yellow)).strokeWidth(2 * density));
        if (needZoom) {
            zoomTo(BikeUtils.createCrossPoints(center, circle.getRadius()));
        }
    }

    public void drawXBoxPolygon(List<LatLng> points, boolean needZoom) {
        removeXBoxArea();
        xBoxPolygon = aMap.addPolygon(new PolygonOptions().addAll(points)
                .fillColor(translucent(R.color.yellow)).strokeColor(color(R.color.yellow)).strokeWidth(2 * density));
        if (needZoom) {
            zoomTo(points);
        }
    }

    /**
     * Drops the selection and its paths and shows or hides the bikes by the flag.
     */
    public void refreshOverlays() {
        clearSelection();
        applyBikeVisibility();
    }

    /**
     * Shows the held bike again and drops any selection.
     */
    public void resetHolding() {
        clearSelection();
        if (holdingMarker != null) {
            holdingMarker.setVisible(true);
        }
    }

    /**
     * Back to browsing: bikes shown, no ride tracked, nothing selected.
     */
    public void resetState() {
        bikesVisible = true;
        tracking = false;
        clearSelection();
        applyBikeVisibility();
    }

    public void clearFences() {
        for (Polygon polygon : fenceOverlays) {
            polygon.remove();
        }
        fenceOverlays.clear();
    }

    /**
     * Removes the bike and park markers.
     */
    public void clearMarkers() {
        removeBikeMarkers();
        removeParkMarkers();
        selectedMarker = null;
    }

    /**
     * Removes the paths, the park area and the treasure-box area.
     */
    public void clearOverlays() {
        clearSelection();
        removeXBoxArea();
    }

    public void destroy() {
        clearMarkers();
        clearFences();
        clearOverlays();
    }

    private void applyBikeVisibility() {
        for (Marker marker : bikeMarkers) {
            marker.setVisible(!tracking && bikesVisible);
        }
    }

    private void clearSelection() {
        if (selectedMarker != null) {
            selectedMarker.setZIndex(0);
            selectedMarker = null;
        }
        removeWalkPath();
        removeRideRoute();
        removeParkCircle();
    }

    private void removeBikeMarkers() {
        for (Marker marker : bikeMarkers) {
            marker.remove();
        }
        bikeMarkers.clear();
        holdingMarker = null;
    }

    private void removeParkMarkers() {
        for (Marker marker : parkMarkers) {
            marker.remove();
        }
        parkMarkers.clear();
    }

    private void removeWalkPath() {
        if (walkPolyline != null) {
            walkPolyline.remove();
            walkPolyline = null;
        }
    }

    private void removeRideRoute() {
        if (rideRouteOverlay != null) {
            rideRouteOverlay.removeFromMap();
            rideRouteOverlay = null;
        }
    }

    private void removeParkCircle() {
        if (parkCircle != null) {
            parkCircle.remove();
            parkCircle = null;
        }
    }

    private void removeXBoxArea() {
        if (xBoxCircle != null) {
            xBoxCircle.remove();
            xBoxCircle = null;
        }
        if (xBoxPolygon != null) {
            xBoxPolygon.remove();
            xBoxPolygon = null;
        }
    }

    /**
     * Fits the points in view, 50 dp from the edges, once the map has loaded.
     */
    private void zoomTo(List<LatLng> points) {
        if (!mapReady || points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), Math.round(50 * density)));
    }

    private int color(int resId) {
        return ContextCompat.getColor(context, resId);
    }

    private int translucent(int resId) {
        int color = color(resId);
        return Color.argb(0x40, Color.red(color), Color.green(color), Color.blue(color));
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
