/*
 * Stand-in for AMap's map controller (com.amap.api.maps.AMap). The real map is a renderer with
 * Android-only native code; this one keeps the markers, lines, polygons, circles and the camera,
 * draws them plainly into its MapView and fires the listeners the code sets. Listener calls are
 * posted to the main thread: a camera update takes effect at once (getCameraPosition shows it) and
 * onCameraChange, onCameraChangeFinish and the update's callback follow; a tap on the MapView hits the
 * top visible marker under it (OnMarkerClickListener) or else reports the point (OnMapClickListener);
 * a drag pans the camera.
 */
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class AMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private static final int GROUND_COLOR = 0xfff2efe9;

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraPosition camera;
    private boolean myLocationEnabled, destroyed;
    private LocationSource locationSource;
    private Location myLocation;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private OnMapLoadedListener mapLoadedListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapTouchListener mapTouchListener;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    AMap(MapView view, CameraPosition camera) {
        this.view = view;
        this.camera = camera != null ? camera : new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** The stand-in draws the location as a plain dot: the style has nothing to change. */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    /** Activates the location source, if one is set, which then places the location dot. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource == null) {
            return;
        }
        if (enabled) {
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                    view.postInvalidate();
                }
            });
        } else {
            locationSource.deactivate();
            myLocation = null;
            view.postInvalidate();
        }
    }

    /** The stand-in map draws no buildings or map text: nothing to show or order. */
    public void showBuildings(boolean shown) {
    }

    public void setMapTextZIndex(int zIndex) {
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update.apply(camera, view.getWidth(), view.getHeight()), null);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        changeCamera(update.apply(camera, view.getWidth(), view.getHeight()), callback);
    }

    /**
     * AMap moves the camera over time and calls onCancel when a later update interrupts. Here the
     * camera jumps at once, and onCancel is never called.
     */
    private void changeCamera(CameraPosition position, final CancelableCallback callback) {
        camera = position;
        view.postInvalidate();
        final CameraPosition changed = position;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(changed);
                    cameraChangeListener.onCameraChangeFinish(changed);
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, view);
        markers.add(marker);
        view.postInvalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, view);
        polylines.add(polyline);
        view.postInvalidate();
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, view);
        polygons.add(polygon);
        view.postInvalidate();
        return polygon;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, view);
        circles.add(circle);
        view.postInvalidate();
        return circle;
    }

    /** Removes every marker, line, polygon and circle. */
    public void clear() {
        for (Marker marker : new ArrayList<>(markers)) {
            marker.remove();
        }
        for (Polyline polyline : new ArrayList<>(polylines)) {
            polyline.remove();
        }
        for (Polygon polygon : new ArrayList<>(polygons)) {
            polygon.remove();
        }
        for (Circle circle : new ArrayList<>(circles)) {
            circle.remove();
        }
        markers.clear();
        polylines.clear();
        polygons.clear();
        circles.clear();
    }

    /** Draws the MapView into a bitmap (null while it has no size) and answers on the main thread. */
    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                if (view.getWidth() > 0 && view.getHeight() > 0) {
                    bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                    view.draw(new Canvas(bitmap));
                }
                listener.onMapScreenShot(bitmap);
                listener.onMapScreenShot(bitmap, bitmap == null ? 0 : 1);
            }
        });
    }

    void onLoaded() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && mapLoadedListener != null) {
                    mapLoadedListener.onMapLoaded();
                }
            }
        });
    }

    void onDestroy() {
        destroyed = true;
        if (myLocationEnabled && locationSource != null) {
            locationSource.deactivate();
        }
        main.removeCallbacksAndMessages(null);
    }

    /**
     * Only single-pointer presses, moves and releases are read. Pinch zoom and rotation, which
     * AMap's own gestures handle, do nothing here.
     */
    void onTouch(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                if (!dragging && (Math.abs(x - downX) > slop || Math.abs(y - downY) > slop)) {
                    dragging = true;
                }
                if (dragging) {
                    Point centre = new Point(Math.round(view.getWidth() / 2f - (x - lastX)),
                            Math.round(view.getHeight() / 2f - (y - lastY)));
                    camera = new CameraPosition(getProjection().fromScreenLocation(centre), camera.zoom, camera.tilt,
                            camera.bearing);
                    lastX = x;
                    lastY = y;
                    view.postInvalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    changeCamera(camera, null);
                } else {
                    tap(Math.round(x), Math.round(y));
                }
                break;
            default:
                break;
        }
    }

    private void tap(int x, int y) {
        Projection projection = getProjection();
        int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        List<Marker> drawn = drawnMarkers();
        Collections.reverse(drawn);
        for (Marker marker : drawn) {
            Rect bounds = iconBounds(marker, projection);
            bounds.inset(-slop, -slop);
            if (bounds.contains(x, y)) {
                if (markerClickListener != null) {
                    // The listener's boolean answer is ignored here. AMap goes on to its default
                    // marker handling when the answer is false.
                    markerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point(x, y)));
        }
    }

    /** Visible markers in drawing order (by z-index); removed ones are dropped. */
    private List<Marker> drawnMarkers() {
        List<Marker> result = new ArrayList<>();
        for (Iterator<Marker> it = markers.iterator(); it.hasNext(); ) {
            Marker marker = it.next();
            if (marker.isRemoved()) {
                it.remove();
            } else if (marker.isVisible() && marker.getPosition() != null) {
                result.add(marker);
            }
        }
        Collections.sort(result, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return Float.compare(a.getZIndex(), b.getZIndex());
            }
        });
        return result;
    }

    private static Bitmap iconOf(Marker marker) {
        List<BitmapDescriptor> icons = marker.getIcons();
        return icons.isEmpty() ? null : icons.get(0).getBitmap();
    }

    private static Rect iconBounds(Marker marker, Projection projection) {
        Point p = projection.toScreenLocation(marker.getPosition());
        Bitmap icon = iconOf(marker);
        int w = icon == null ? 0 : icon.getWidth(), h = icon == null ? 0 : icon.getHeight();
        int left = Math.round(p.x - marker.getAnchorU() * w), top = Math.round(p.y - marker.getAnchorV() * h);
        return new Rect(left, top, left + w, top + h);
    }

    void draw(Canvas canvas) {
        canvas.drawColor(GROUND_COLOR);
        Projection projection = getProjection();
        for (Iterator<Polygon> it = polygons.iterator(); it.hasNext(); ) {
            Polygon polygon = it.next();
            if (polygon.isRemoved()) {
                it.remove();
                continue;
            }
            Path path = path(polygon.getPoints(), projection);
            path.close();
            fill(canvas, path, polygon.getFillColor(), polygon.getStrokeColor(), polygon.getStrokeWidth());
        }
        for (Iterator<Circle> it = circles.iterator(); it.hasNext(); ) {
            Circle circle = it.next();
            if (circle.isRemoved()) {
                it.remove();
                continue;
            }
            Point c = projection.toScreenLocation(circle.getCenter());
            Path path = new Path();
            path.addCircle(c.x, c.y, projection.metresToPixels(circle.getRadius(), circle.getCenter().latitude),
                    Path.Direction.CW);
            fill(canvas, path, circle.getFillColor(), circle.getStrokeColor(), circle.getStrokeWidth());
        }
        for (Iterator<Polyline> it = polylines.iterator(); it.hasNext(); ) {
            Polyline polyline = it.next();
            if (polyline.isRemoved()) {
                it.remove();
            } else if (polyline.isVisible()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(polyline.getColor());
                paint.setStrokeWidth(polyline.getWidth());
                canvas.drawPath(path(polyline.getPoints(), projection), paint);
            }
        }
        if (myLocation != null) {
            Point p = projection.toScreenLocation(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLUE);
            canvas.drawCircle(p.x, p.y, 8, paint);
        }
        for (Marker marker : drawnMarkers()) {
            Bitmap icon = iconOf(marker);
            if (icon != null) {
                Rect bounds = iconBounds(marker, projection);
                canvas.drawBitmap(icon, bounds.left, bounds.top, null);
            }
        }
    }

    private static Path path(List<LatLng> points, Projection projection) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point p = projection.toScreenLocation(points.get(i));
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        return path;
    }

    private void fill(Canvas canvas, Path path, int fillColor, int strokeColor, float strokeWidth) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawPath(path, paint);
    }
}
