/*
 * Turns a ride path into one list of map points, from the start point through every step to the
 * end point. It also records the first point of each non-empty step as a node. addToMap draws the
 * line and the enabled markers and keeps them, so removeFromMap can take them all off again.
 * zoomToSpan fits the camera to the same points. The visibility setters matter only before
 * addToMap.
 */
package com.zenlanor.xiyou.cyou.overlay;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideStep;
import com.zenlanor.xiyou.cyou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a planned ride route: its line from start to end through every step, a marker at each end
 * and a node marker where each step begins. Each kind of marker can be hidden before addToMap.
 */
public class RideRouteOverlay {
    private final AMap aMap;
    private final LatLng start;
    private final LatLng end;
    /**
     * Start, every step point in order, then end; used for both the line and the camera bounds.
     */
    private final List<LatLng> points = new ArrayList<>();
    /**
     * One entry per step that has at least one point; empty steps add nothing.
     */
    private final List<LatLng> nodes = new ArrayList<>();
    private final int lineColor;
    private final float density;
    /**
     * Every marker addToMap adds, kept so removeFromMap can remove them all.
     */
    private final List<Marker> markers = new ArrayList<>();
    private Polyline polyline;
    private boolean nodeIconVisible = true, startMarkerVisible = true, endMarkerVisible = true;

    public RideRouteOverlay(Context context, AMap aMap, RidePath ridePath, LatLonPoint start, LatLonPoint end) {
        this.aMap = aMap;
        this.start = new LatLng(start.getLatitude(), start.getLongitude());
        this.end = new LatLng(end.getLatitude(), end.getLongitude());
        lineColor = ContextCompat.getColor(context, R.color.route_green);
        density = context.getResources().getDisplayMetrics().density;
        points.add(this.start);
        // Example: steps with 3, 0 and 2 points give 7 points (start, 3, 2, end) and 2 nodes.
        for (RideStep step : ridePath.getSteps()) {
            List<LatLonPoint> line = step.getPolyline();
            if (!line.isEmpty()) {
                nodes.add(new LatLng(line.get(0).getLatitude(), line.get(0).getLongitude()));
            }
            for (LatLonPoint point : line) {
                points.add(new LatLng(point.getLatitude(), point.getLongitude()));
            }
        }
        points.add(this.end);
    }

    public void setNodeIconVisible(boolean visible) {
        nodeIconVisible = visible;
    }

    public void setStartMarkerVisible(boolean visible) {
        startMarkerVisible = visible;
    }

    public void setEndMarkerVisible(boolean visible) {
        endMarkerVisible = visible;
    }

    public void addToMap() {
        // The width is 6 dp converted to pixels, e.g. 18 px at density 3.
        polyline = aMap.addPolyline(new PolylineOptions().addAll(points).color(lineColor).width(6 * density));
        if (nodeIconVisible) {
            for (LatLng node : nodes) {
                // Node markers are centred on their point and use the default marker icon.
                markers.add(aMap.addMarker(new MarkerOptions().position(node).anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.defaultMarker())));
            }
        }
        if (startMarkerVisible) {
            markers.add(aMap.addMarker(new MarkerOptions().position(start)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_mark_start))));
        }
        if (endMarkerVisible) {
            markers.add(aMap.addMarker(new MarkerOptions().position(end)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_mark_end))));
        }
    }

    public void removeFromMap() {
        // The null check lets this run before addToMap or a second time; clearing the list means a
        // later addToMap starts with an empty list.
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /** Moves the camera so the whole route shows, 50 dp from the edges. */
    public void zoomToSpan() {
        // The bounds come from the points alone, so this ignores the visibility flags; points
        // always holds at least start and end.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        // The padding is 50 dp in pixels, e.g. 150 at density 3.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), Math.round(50 * density)));
    }
}
