/*
 * Shows an AMap map, tracks the device location and asks a presenter for nearby bikes, bike fences
 * and parks, drawing whatever comes back through a MapOverlayManager. Location fixes from an
 * AMapLocationClient land in onLocationChanged, which caches them in AppDataCache and moves the
 * camera while following is on and no finger is on the map. Finished camera moves reload data once
 * the center drifts past distance thresholds from the last request. Presenter callbacks draw
 * routes and markers and fill a pending ShowWalkInfoEvent, which is posted on the EventBus once it
 * can be sent. EventBus subscriptions for login, logout, lock, network and trip changes reset
 * overlays and reload. Nothing is fetched on camera moves, and location does not start, until the
 * map has loaded and onMapLoaded has requested permissions.
 */
package com.zenlanor.xiyou.cyou.module.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.app.CyouApplication;
import com.zenlanor.xiyou.cyou.app.base.BaseFragment;
import com.zenlanor.xiyou.cyou.bean.event.BikeFencesChangedEvent;
import com.zenlanor.xiyou.cyou.bean.event.ForceClearWalkPathEvent;
import com.zenlanor.xiyou.cyou.bean.event.ForceLocationEvent;
import com.zenlanor.xiyou.cyou.bean.event.LocationChangedEvent;
import com.zenlanor.xiyou.cyou.bean.event.LockNotifyEvent;
import com.zenlanor.xiyou.cyou.bean.event.LoginEvent;
import com.zenlanor.xiyou.cyou.bean.event.LogoutEvent;
import com.zenlanor.xiyou.cyou.bean.event.NetworkChangeEvent;
import com.zenlanor.xiyou.cyou.bean.event.RestoreToInitialEvent;
import com.zenlanor.xiyou.cyou.bean.event.ShowBikeFencesEvent;
import com.zenlanor.xiyou.cyou.bean.event.ShowHoldingBikeEvent;
import com.zenlanor.xiyou.cyou.bean.event.ShowWalkInfoEvent;
import com.zenlanor.xiyou.cyou.bean.event.TripHoldEvent;
import com.zenlanor.xiyou.cyou.bean.event.TripStartedEvent;
import com.zenlanor.xiyou.cyou.bean.event.XBoxAreaEvent;
import com.zenlanor.xiyou.cyou.bean.model.BikeFence;
import com.zenlanor.xiyou.cyou.bean.model.BikeInfo;
import com.zenlanor.xiyou.cyou.bean.model.LatLngCircle;
import com.zenlanor.xiyou.cyou.bean.model.MapBike;
import com.zenlanor.xiyou.cyou.bean.model.MapPark;
import com.zenlanor.xiyou.cyou.bean.model.OrderInfo;
import com.zenlanor.xiyou.cyou.bean.model.XBoxInfo;
import com.zenlanor.xiyou.cyou.bean.model.XBoxTask;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.LogUtil;
import com.zenlanor.xiyou.cyou.common.util.ToastUtils;
import com.zenlanor.xiyou.cyou.util.AppConstants;
import com.zenlanor.xiyou.cyou.util.BikeUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MapFragment extends BaseFragment implements AMapLocationListener,
        AMap.OnCameraChangeListener, AMap.OnMapClickListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener,
        MapContract.MapView2 {
    private static final String TAG = "MapFragment";
    private MapView mapView;
    private AMap aMap;
    private AMapLocationClient locationClient;
    /**
     * Owns every marker, fence, park, path and area drawn on the map; the fragment only decides
     * when to draw or clear them.
     */
    private MapOverlayManager mapHelper;
    private MapTouchListener touchListener;
    private MapContract.MapPresenter presenter;

    /**
     * followMyLocation lets location fixes move the camera and is cleared by a drag beyond the
     * slop or by drawing a route; touching is true between finger down and up and blocks camera
     * moves; mapLoaded gates distance-based reloads.
     */
    private boolean followMyLocation, touching, mapLoaded;
    /**
     * Set once the user denied the map permissions, so a resume (the permission dialog closing)
     * does not ask again; Locate still asks.
     */
    private boolean permissionsDenied;
    /**
     * Centers of the last nearby-bikes, fence and park requests; setting one to null forces the
     * next finished camera move to request again.
     */
    private LatLng lastLatLng, lastFetchLatLng, lastParkLatLng;

    /**
     * Built when a bike marker is opened, then filled by showBikeInfo and showWalkRoute; any map
     * or marker click drops it, so late results for an older selection are ignored.
     */
    private ShowWalkInfoEvent pendingEvent;

    @BindView(R.id.mapParent)
    FrameLayout mapParent;

    /**
     * Requests nearby bikes and records the point; with a null point or no network nothing
     * changes, so lastLatLng keeps the older center.
     */
    private void reportLocation(LatLng latLng) {
        if (latLng != null && AppUtils.isNetworkAvailable(getContext2())) {
            lastLatLng = latLng;
            presenter.loadNearbyBikes(latLng);
        }
    }

    /**
     * Despite its name this loads bike fences; a null point falls back to the cached device
     * location, and force and notifyOnly are passed through unchanged.
     */
    private void fetchBikes(LatLng latLng, boolean force, boolean notifyOnly) {
        if (latLng == null) {
            latLng = AppDataCache.getLocation();
        }
        if (latLng != null && AppUtils.isNetworkAvailable(getContext2())) {
            lastFetchLatLng = latLng;
            presenter.loadBikeFences(latLng, force, notifyOnly);
        }
    }

    private void fetchParks(LatLng location) {
        if (location != null && AppUtils.isNetworkAvailable(getContext2())) {
            lastParkLatLng = location;
            presenter.loadNearbyParks(location);
        }
    }

    /**
     * Reloads fences only when there is no earlier fence request or the point is more than 5000 m
     * from it; a camera stop 3 km away does nothing, one 6 km away fetches fences there.
     */
    private synchronized void refreshBikesIfMoved(LatLng addedPoint) {
        if (mapLoaded && addedPoint != null && AppUtils.isNetworkAvailable(getContext2())) {
            boolean moved = (lastFetchLatLng == null) || (AMapUtils.calculateLineDistance(lastFetchLatLng, addedPoint) > 5000);
            if (moved) {
                fetchBikes(addedPoint, false, false);
            }
        }
    }

    /**
     * Turns off zoom, tilt, rotate, scale and location-button controls, styles the location dot
     * with a transparent accuracy circle, and registers this fragment for camera, click, marker
     * and load events.
     */
    private void initMap() {
        UiSettings settings = aMap.getUiSettings();
        settings.setZoomControlsEnabled(false);
        settings.setTiltGesturesEnabled(false);
        settings.setMyLocationButtonEnabled(false);
        settings.setScaleControlsEnabled(false);
        settings.setRotateGesturesEnabled(false);

        MyLocationStyle locationStyle = new MyLocationStyle();
        // The location dot refreshes every 2000 ms, matching the location client interval set in
        // onPermissionGranted.
        locationStyle.interval(2000L);
        locationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.icon_map_current_location));
        locationStyle.radiusFillColor(Color.TRANSPARENT);
        locationStyle.strokeColor(Color.TRANSPARENT);
        locationStyle.myLocationType(5);
        aMap.setMyLocationStyle(locationStyle);
        aMap.setMyLocationEnabled(true);
        aMap.showBuildings(false);

        aMap.setOnCameraChangeListener(this);
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapLoadedListener(this);

        // The touch listener writes the fragment's touching and followMyLocation fields directly.
        touchListener = new MapTouchListener();
        aMap.setOnMapTouchListener(touchListener);
    }

    /**
     * Posts only once canSend() allows it and then clears the field, so each pending event is
     * posted at most once.
     */
    private void sendPendingEvent() {
        if (pendingEvent != null && pendingEvent.canSend()) {
            EventBus.getDefault().post(pendingEvent);
            pendingEvent = null;
        }
    }

    /**
     * Bikes and parks are requested around the camera center, while fences, through
     * fetchBikes(null, …), use the cached device location.
     */
    private void refreshAtCameraCenter() {
        LatLng target = aMap.getCameraPosition().target;
        if (target != null) {
            reportLocation(target);
            fetchParks(target);
            fetchBikes(null, false, false);
        }
    }

    /**
     * A used bike measures from the device location and gets a BikeInfo carrying only the used
     * flag; any other bike measures from the overlay manager's current position and has its
     * details loaded by device number.
     */
    private void showBikeMarkerInfo(Marker marker, MapBike mapBike) {
        LatLng position = marker.getPosition();
        mapHelper.selectBike(mapBike);
        LatLng from;
        BikeInfo bikeInfo = null;
        if (mapBike.isUsedBike()) {
            from = AppDataCache.getLocation();
            bikeInfo = new BikeInfo();
            bikeInfo.setUsedBike(true);
        } else {
            from = mapHelper.getCurrentPosition();
            presenter.loadBikeInfo(mapBike.getDeviceNo());
        }
        presenter.reverseGeocode(from, position);

        pendingEvent = new ShowWalkInfoEvent();
        if (bikeInfo != null) {
            pendingEvent.setBikeInfo(bikeInfo);
        }
    }

    /**
     * Needs a current order: while riding the route starts at the device location, otherwise at
     * the order's end point; coordinates that are not positive show no_bike_location, and with no
     * order the unknown-error hint is shown.
     */
    private void showParkMarkerInfo(Marker marker, MapPark mapPark) {
        Context context = getContext2();
        OrderInfo currentOrder = AppDataCache.getCurrentOrder(context);
        int resId = 0;
        if (currentOrder != null) {
            LatLng from;
            if (currentOrder.isRiding()) {
                from = AppDataCache.getLocation();
            } else {
                double endLat = currentOrder.getEndLat();
                double endLng = currentOrder.getEndLng();
                from = new LatLng(endLat, endLng);
            }
            // Both coordinates must be positive, which also rejects the 0,0 an order with no end
            // point yields.
            if (from != null && from.latitude > 0 && from.longitude > 0) {
                LatLng position = marker.getPosition();
                mapHelper.selectMarker(marker);
                presenter.planRoute(null, from, position, false, mapPark.getParkRadius());
                presenter.loadParkInfo(mapPark.getParkId());
                return;
            }
            resId = R.string.no_bike_location;
        } else {
            resId = R.string.unknown_error_and_restart_hint;
        }
        ToastUtils.show(context, resId, Toast.LENGTH_SHORT);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_map;
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View view) {
        super.initViews(savedInstanceState, view);
        AMapOptions aMapOptions = new AMapOptions();
        // The camera starts at the default location at zoom 12 until the first fix moves it.
        aMapOptions.camera(new CameraPosition(AppConstants.DEFAULT_LOCATION, 12, 0, 0));
        mapView = new MapView(getContext(), aMapOptions);
        mapView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mapView.setBackgroundColor(Color.TRANSPARENT);
        mapParent.addView(mapView);
        // The MapView must get onCreate before getMap is called on it.
        mapView.onCreate(savedInstanceState);

        // Clearing the cached location makes the first fix take the first-fix branch of
        // onLocationChanged, which forces following.
        AppDataCache.setLocation((LatLng) null);
        presenter = new MapPresenterImpl(this);
        aMap = mapView.getMap();
        // The presenter is built first because the overlay manager takes it as an argument;
        // initMap needs both aMap and a context, so it runs last.
        mapHelper = new MapOverlayManager(getContext(), presenter, aMap, false, getHandler());
        followMyLocation = true;
        mapLoaded = false;
        initMap();
    }

    @Override
    public void showRideRoute(RideRouteResult rideRouteResult, RidePath ridePath, int cost) {
        mapHelper.drawRidePath(ridePath, rideRouteResult.getStartPos(), rideRouteResult.getTargetPos(), cost);
        // Following stops so the next location fix does not pull the camera off the drawn route.
        followMyLocation = false;
    }

    @Override
    public void showBikeInfo(BikeInfo bikeInfo, XBoxInfo xBoxInfo) {
        // Results for a selection already dropped by a click are discarded.
        if (pendingEvent != null) {
            pendingEvent.setBikeInfo(bikeInfo);
            pendingEvent.setXBoxInfo(xBoxInfo);
            sendPendingEvent();
        }
    }

    @Override
    public void showParkInfo(MapPark mapPark, int parkId) {
        mapHelper.drawPark(mapPark, parkId);
    }

    @Override
    public void showBikeIconLoaded(String url) {
        mapHelper.drawBikeIcon(url);
    }

    @Override
    public void showWalkRoute(String endPoi, WalkRouteResult walkRouteResult, WalkPath walkPath) {
        mapHelper.drawWalkPath(walkPath, walkRouteResult.getStartPos(), walkRouteResult.getTargetPos());
        followMyLocation = false;
        if (pendingEvent != null) {
            // The walk distance is rounded up, so 12.2 becomes 13.
            pendingEvent.setDistance((int) Math.ceil(walkPath.getDistance()));
            pendingEvent.setLocationInfo(endPoi);
            sendPendingEvent();
        }
    }

    @Override
    public void showNearbyBikes(List<MapBike> mapBikes, boolean isMoveMap) {
        // During an active order the result is ignored; a non-move result draws nothing and clears
        // lastLatLng so the next finished camera move asks again.
        if (!CyouApplication.getInstance().hasActiveOrder()) {
            if (isMoveMap) {
                mapHelper.drawBikes(mapBikes);
            } else {
                lastLatLng = null;
            }
        }
    }

    @Override
    public void showBikeFences(List<BikeFence> overlays, boolean isMoveMap, boolean distanceTooFar, boolean succeeded) {
        // A failed request clears lastFetchLatLng, so the next camera stop reloads fences whatever
        // the distance; a successful null list changes nothing.
        if (!succeeded) {// Error happened.
            lastFetchLatLng = null;
        } else if (overlays != null) {
            mapHelper.drawFences(overlays);
            if (!isMoveMap) {
                // Non-move results are broadcast so other screens see the new fence list,
                // including the empty list posted on logout.
                EventBus.getDefault().post(new BikeFencesChangedEvent(overlays));
            } else if (distanceTooFar && mapHelper.hasFenceOverlay()) {
                // When the user moved the map too far from a drawn fence, following stops and
                // bikes are shown again.
                followMyLocation = false;
                mapHelper.setBikesVisible(true);
                mapHelper.refreshOverlays();
            }
        }
    }

    @Override
    public Context getContext2() {
        return getContext();
    }

    @Override
    public void showNearbyParks(List<MapPark> mapParks, boolean isMoveMap) {
        if (isMoveMap) {
            mapHelper.drawParks(mapParks);
        } else {
            lastParkLatLng = null;
        }
    }

    @Override
    public boolean isUnavailable() {
        Activity activity = getActivity();
        // Callers use this to skip work once the fragment is detached or its activity is finishing
        // or destroyed.
        return isDetached() || activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    @Override
    public void showPermissionRationale() {
        // Both the rationale and denial paths set permissionsDenied, which stops onResume from
        // asking again.
        permissionsDenied = true;
        ToastUtils.show(getContext2(), R.string.permissions_denied_hint, Toast.LENGTH_SHORT);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void onPermissionGranted() {
        permissionsDenied = false;
        Context context = getContext();
        if (context != null) {
            // The client is built once and reused; startLocation runs on every grant, for example
            // after each resume.
            if (locationClient == null) {
                locationClient = new AMapLocationClient(context);
                AMapLocationClientOption option = new AMapLocationClientOption();
                // Continuous 2000 ms high-accuracy fixes with address data, which
                // onLocationChanged needs for the city, and mock locations disabled.
                option.setNeedAddress(true);
                option.setInterval(2000L);
                option.setWifiScan(true);
                option.setMockEnable(false);
                option.setOnceLocation(false);
                option.setSensorEnable(true);
                option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                locationClient.setLocationOption(option);
                locationClient.setLocationListener(this);
            }
            locationClient.startLocation();
        }
    }

    /**
     * Gives outside code the map instance shared with the overlay manager.
     */
    public AMap getAMap() {
        return aMap;
    }

    @Override
    public void showPermissionDenied() {
        permissionsDenied = true;
        ToastUtils.show(getContext2(), R.string.permissions_denied_hint, Toast.LENGTH_SHORT);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * Only after the map has loaded: fences use a 5000 m threshold, nearby bikes and parks 50 m; a
     * 30 m pan requests nothing, an 80 m pan requests bikes (unless an order is active) and parks.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LatLng mapCenter = cameraPosition.target;
        boolean refreshFence = false, refreshPark = false;

        if (mapLoaded) {
            refreshBikesIfMoved(mapCenter);// Fences
            // Despite its name, refreshFence decides the nearby-bikes request; fences were handled
            // by refreshBikesIfMoved just above.
            refreshFence = lastLatLng == null || AMapUtils.calculateLineDistance(lastLatLng, mapCenter) > 50;
            refreshPark = lastParkLatLng == null || AMapUtils.calculateLineDistance(lastParkLatLng, mapCenter) > 50;
        }

        if (refreshFence && !CyouApplication.getInstance().hasActiveOrder()) {
            reportLocation(mapCenter);
        }
        if (refreshPark) {
            fetchParks(mapCenter);
        }
    }

    @Override
    public void onDestroy() {
        // The client is stopped and released so no fixes arrive after the view is gone, and the
        // cached location is cleared so a new instance starts from a first fix.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        mapHelper.destroy();
        AppDataCache.setLocation((LatLng) null);
        mapView.onDestroy();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForceClearWalkPathEvent(ForceClearWalkPathEvent event) {
        mapHelper.setBikesVisible(false);
        mapHelper.refreshOverlays();
    }

    /**
     * Turns following back on and shows bikes; without a cached fix it asks for permissions and,
     * if the client already has a last known location, flies there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForceLocationEvent(ForceLocationEvent event) {
        followMyLocation = true;
        LatLng latLng = AppDataCache.getLocation();
        if (latLng == null) {
            MapPermissionHelper.requestPermissions(this);
            final AMapLocation fixed = (locationClient == null) ? null : locationClient.getLastKnownLocation();
            if (fixed != null) {
                // The bearing is reset first and the zoom to 17 runs only in onFinish, so the
                // second animation does not cut off the first; if the first is cancelled, no zoom
                // happens.
                aMap.animateCamera(CameraUpdateFactory.changeBearing(0), new AMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(fixed.getLatitude(), fixed.getLongitude())
                                , 17.0F));
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        } else {
            final LatLng finalLatLng = latLng;
            aMap.animateCamera(CameraUpdateFactory.changeBearing(0), new AMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(finalLatLng, 17.0F));
                }

                @Override
                public void onCancel() {
                }
            });
        }

        mapHelper.setBikesVisible(true);
        mapHelper.refreshOverlays();
    }

    /**
     * Only error code 0 counts, and an exact 0,0 fix is dropped; on an error, the last known
     * location is used only while there is no cached fix yet.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        LatLng previousLatLng = AppDataCache.getLocation();
        CameraUpdate update = null;
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            double latitude = amapLocation.getLatitude();
            double longitude = amapLocation.getLongitude();
            if (latitude == 0 && longitude == 0) {
                return;
            }
            // Posted before the 5 m filter below, so it fires even for fixes that are then
            // ignored.
            EventBus.getDefault().post(new LocationChangedEvent());
            LatLng latLng = new LatLng(latitude, longitude);
            if (previousLatLng == null) {
                followMyLocation = true;
                touching = false;
                // The first fix clears touching and makes the current touch skip its drag check,
                // so a touch begun before the first fix does not turn following off.
                touchListener.suppressClick();
            } else {
                float distance = AMapUtils.calculateLineDistance(previousLatLng, latLng);
                // Moves under 5 m are dropped entirely and the cache keeps the older point: 3 m
                // returns here, 8 m is stored.
                if (distance < 5) {
                    return;
                }
            }
            AppDataCache.setLocation(latLng);
            AppDataCache.setCurrentCity(getContext(), amapLocation.getCity());
            // While riding, following is forced on and each stored fix is recorded for the trip.
            if (CyouApplication.getInstance().isRiding()) {
                followMyLocation = true;
                AppDataCache.recordLocation(getContext(), latLng);
            }
            if (followMyLocation && !touching) {
                update = CameraUpdateFactory.newLatLngZoom(latLng, 17.0F);
            }
        } else {
            if (followMyLocation && !touching && previousLatLng == null) {
                // locationClient is non-null here, since only that client has this listener
                // registered.
                AMapLocation lastKnownLocation = locationClient.getLastKnownLocation();
                if (lastKnownLocation != null) {
                    update = CameraUpdateFactory.newLatLngZoom(new LatLng(lastKnownLocation.getLatitude(),
                            lastKnownLocation.getLongitude()), 17.0F);
                }
            }
        }
        if (update != null) {
            aMap.animateCamera(update);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLockNotifyEvent(LockNotifyEvent event) {
        // Runs only for a real lock that is not a hold: bikes reload around the camera center,
        // parks around the device location, and fences are cleared.
        if (!event.isHideLoadingOnly() && !event.isHolding()) {
            reportLocation(aMap.getCameraPosition().target);
            mapHelper.clearFences();
            fetchParks(AppDataCache.getLocation());
            mapHelper.refreshOverlays();
            mapHelper.resetState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        refreshAtCameraCenter();
    }

    /**
     * Clears all drawn data, passes an empty list as a successful non-move fence result so fences
     * are redrawn empty and broadcast, then reloads around the camera center.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        mapHelper.clearMarkers();
        mapHelper.clearOverlays();
        showBikeFences(new ArrayList<BikeFence>(), false, false, true);
        mapHelper.refreshOverlays();
        mapHelper.setBikesVisible(false);
        mapHelper.resetState();
        refreshAtCameraCenter();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A map click cancels any half-built walk info; when not riding, bikes reappear unless a
        // bike is being held.
        pendingEvent = null;
        CyouApplication application = CyouApplication.getInstance();
        if (!application.isRiding()) {
            mapHelper.setBikesVisible(!application.isHolding());
        }
        mapHelper.refreshOverlays();
    }

    /**
     * Setting mapLoaded enables camera-driven reloads and the permission request in onResume; the
     * request here is what first leads to onPermissionGranted starting location.
     */
    @Override
    public void onMapLoaded() {
        mapLoaded = true;
        mapHelper.onMapReady();
        MapPermissionHelper.requestPermissions(this);
    }

    /**
     * Every path returns true, so the map's default marker handling never runs; failed
     * preconditions do nothing, bikes are ignored while riding, and only big parks open.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        pendingEvent = null;
        if (!BikeUtils.checkPreconditions(getActivity(), true, false, true)) {
            return true;
        }
        Object object = marker.getObject();
        if (object instanceof MapBike) {
            if (!CyouApplication.getInstance().isRiding()) {
                showBikeMarkerInfo(marker, (MapBike) object);
                return true;
            }
        } else if (object instanceof MapPark) {
            MapPark mapPark = (MapPark) object;
            if (mapPark.isBig()) {
                showParkMarkerInfo(marker, mapPark);
            }
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangeEvent(NetworkChangeEvent networkEvent) {
        CameraPosition cameraPosition = aMap.getCameraPosition();
        LatLng target = cameraPosition.target;
        // Runs the same reload as refreshAtCameraCenter, but only once the network is connected.
        if (networkEvent.isConnected() && target != null) {
            reportLocation(target);
            fetchParks(target);
            fetchBikes(null, false, false);
        }
    }

    @Override
    public void onPause() {
        // While riding, location keeps running in the background so trip points are still
        // recorded.
        if (locationClient != null && !CyouApplication.getInstance().isRiding()) {
            locationClient.stopLocation();
        }
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MapPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRestoreToInitialEvent(RestoreToInitialEvent event) {
        mapHelper.setTracking(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        if (mapLoaded && !permissionsDenied) {
            MapPermissionHelper.requestPermissions(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowBikeFencesEvent(ShowBikeFencesEvent event) {
        // A forced, notify-only fence reload around the cached device location.
        fetchBikes(null, true, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowHoldingBikeEvent(ShowHoldingBikeEvent event) {
        // Reopens the walk info for the held bike's marker, if the overlay manager has one.
        mapHelper.resetHolding();
        Marker marker = mapHelper.getHoldingMarker();
        if (marker != null) {
            Object object = marker.getObject();
            if (object instanceof MapBike) {
                showBikeMarkerInfo(marker, (MapBike) object);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTripHoldEvent(TripHoldEvent event) {
        // Clears markers, tracking and fences, then redraws the held bike as a single used-bike
        // marker at the order's end point.
        mapHelper.clearMarkers();
        mapHelper.setTracking(false);
        mapHelper.clearFences();
        fetchParks(AppDataCache.getLocation());
        mapHelper.refreshOverlays();

        OrderInfo orderInfo = AppDataCache.getCurrentOrder(getActivity());
        double lat = orderInfo == null ? 0 : orderInfo.getEndLat();
        double lng = orderInfo == null ? 0 : orderInfo.getEndLng();
        // A missing order yields 0,0 and only a warning is logged.
        if (lat > 0 && lng > 0) {
            MapBike mapBike = new MapBike();
            mapBike.setDeviceNo(orderInfo.getDeviceNo());
            mapBike.setPoiLat(String.valueOf(lat));
            mapBike.setPoiLng(String.valueOf(lng));
            mapBike.setUsedBike(true);
            mapBike.setIcon(orderInfo.getBikeIcon());

            List<MapBike> list = new ArrayList<>();
            list.add(mapBike);
            mapHelper.drawBikes(list);
        } else {
            LogUtil.warn(TAG, "No trip endLat or(and) endLng, holding bike didn't show.");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTripStartedEvent(TripStartedEvent event) {
        // Hides bikes and fences for the ride, loads parks around the device location and turns
        // tracking on.
        mapHelper.clearMarkers();
        mapHelper.clearFences();
        fetchParks(AppDataCache.getLocation());
        mapHelper.setBikesVisible(false);
        mapHelper.refreshOverlays();
        mapHelper.setTracking(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onXBoxAreaEvent(XBoxAreaEvent event) {
        // A circular end area wins over a polygon; an empty polygon draws nothing.
        XBoxTask task = event.getxBoxInfo().getTask();
        if (task != null) {
            LatLngCircle circle = task.getEndPoint();
            List<LatLng> polygonPoints = task.getEndPolygonLatLng();
            if (circle != null) {
                mapHelper.drawXBoxArea(circle, event.isNeedZoom());
            } else if (polygonPoints != null && !polygonPoints.isEmpty()) {
                mapHelper.drawXBoxPolygon(polygonPoints, event.isNeedZoom());
            }
        }
    }

    /**
     * Decides whether a touch was a drag by comparing only the down and release positions against
     * a slop of AppUtils.dpToPx(…, 5.0F).
     */
    private class MapTouchListener implements AMap.OnMapTouchListener {
        private final int touchSlop;
        private boolean suppressed;
        private float downX, downY;

        public MapTouchListener() {
            touchSlop = AppUtils.dpToPx(getContext2(), 5.0F);
        }

        private void suppressClick() {
            suppressed = true;
        }

        @Override
        public void onTouch(MotionEvent event) {
            // Move events are ignored, so a drag that ends back near its start still counts as a
            // tap.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    suppressed = false;
                    touching = true;
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Dragging the map beyond the slop stops following the current location.
                    if (!suppressed) {
                        float dx = Math.abs(event.getX() - downX);
                        float dy = Math.abs(event.getY() - downY);
                        // Either axis over the slop counts: with a 15 px slop, a 20 px horizontal
                        // drag stops following and a 10 px one does not.
                        if (dx > touchSlop || dy > touchSlop) {
                            followMyLocation = false;
                        }
                    }
                    touching = false;
                    break;
            }
        }
    }
}
