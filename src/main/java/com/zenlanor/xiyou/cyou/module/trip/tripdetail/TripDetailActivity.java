/*
 * Shows a finished ride's details: once the map has loaded, it asks the presenter for the order
 * whose id came in the launching intent, then fills in the distance, cost, time and emission
 * labels and draws the route. With two or more recorded trail points the route is the smoothed
 * trail drawn as a textured polyline; otherwise a ride route between the order's start and end is
 * requested from RouteSearch and drawn in onRideRouteSearched. MapView lifecycle events are
 * forwarded from the activity's own callbacks. The map, route search, trail list and markers are
 * shared fields written by initMap and showOrderInfo and read by the drawing methods.
 */
package com.zenlanor.xiyou.cyou.module.trip.tripdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceListener;
import com.amap.api.trace.TraceLocation;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.CyouApplication;
import com.zenlanor.xiyou.cyou.app.base.BaseActivity;
import com.zenlanor.xiyou.cyou.bean.http.GetBikeOrderInfoResult;
import com.zenlanor.xiyou.cyou.bean.model.OrderInfo;
import com.zenlanor.xiyou.cyou.bean.model.TripTrail;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.zenlanor.xiyou.cyou.common.ui.view.RoundRectLinearLayout;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.LogUtil;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.common.util.ToastUtils;
import com.zenlanor.xiyou.cyou.overlay.RideRouteOverlay;
import com.zenlanor.xiyou.cyou.util.AppConstants;
import com.zenlanor.xiyou.cyou.util.BikeUtils;
import com.zenlanor.xiyou.cyou.util.PathSmoother;
import com.zenlanor.xiyou.cyou.view.CyouToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * Several listener methods below are empty; the ones that do work are onMapLoaded,
 * onRideRouteSearched, onRequestFailed and the View2 callbacks used by TripDetailPresenter.
 */
public class TripDetailActivity extends BaseActivity implements AMap.OnMapLoadedListener, LocationSource, RouteSearch.OnRouteSearchListener, TraceListener, TripDetailContract.View2 {
    private static final String TAG = "TripDetailActivity";
    @BindView(R.id.trip_detail_tb)
    CyouToolbar mToolbar;
    @BindView(R.id.trip_detail)
    RoundRectLinearLayout mDetailLlyt;
    @BindString(R.string.trip_detail)
    String mTitle;
    @BindView(R.id.map_parent)
    ViewGroup mMapParent;
    private MapView mapView;
    private AMap aMap;
    @BindView(R.id.tv_order_time)
    TextView mOrderTime;

    @BindView(R.id.tv_order_distance)
    TextView mOrderDistance;
    @BindView(R.id.tv_riding_time)
    TextView mRidingTime;
    @BindView(R.id.tv_riding_pai)
    TextView mRidingPai;

    @BindView(R.id.tv_riding_cost)
    TextView mRidingCost;
    private LatLng startLatLng;
    private LatLng endLatLng;
    private RouteSearch routeSearch;
    private LatLonPoint startPoint;
    private LatLonPoint endPoint;
    private Marker rideStartMarker;
    private Marker rideEndMarker;
    private Polyline ridePolyline;

    private Marker walkStartMarker;
    private Marker walkEndMarker;
    private Polyline walkPolyline;
    /**
     * Points currently shown as the route: the smoothed trail, or just the order's start and end
     * when the trail has fewer than two entries. Each showOrderInfo call clears and refills it.
     */
    private List<LatLng> trailPoints = new ArrayList<>();
    private PathSmoother traceProcessor;
    private OrderInfo orderInfo;
    @BindView(R.id.trip_info_view)
    View tripInfoView;
    private TripDetailContract.Presenter presenter;
    private final boolean isInitialized = false;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (mTitle != null) {
            mToolbar.setTitleText(mTitle);
        }
        // The presenter must exist before the map finishes loading, because onMapLoaded calls it.
        // initRouteSearch must run after initMap, which is where routeSearch is created.
        presenter = new TripDetailPresenter(this);
        traceProcessor = new PathSmoother();
        traceProcessor.setIntensity(4);
        //初始化地图
        initMap(savedInstanceState);
        //初始化路线规划
        initRouteSearch();
    }

    /**
     * Builds the MapView in code, starting at AppConstants.DEFAULT_LOCATION with zoom 12, and adds
     * it to mMapParent; mapView.onCreate has to run before getMap is used. It also registers this
     * activity as location source and map-loaded listener, creates routeSearch, turns off the
     * built-in controls, and gives the four number labels the shared DIN typeface.
     */
    private void initMap(Bundle savedInstanceState) {
        AMapOptions options = new AMapOptions();
        options.camera(new CameraPosition(AppConstants.DEFAULT_LOCATION, 12, 0, 0));
        mapView = new MapView(this, options);
        mapView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mapView.setBackgroundColor(Color.TRANSPARENT);
        mMapParent.addView(mapView);
        mapView.onCreate(savedInstanceState);
        mDetailLlyt.setClickable(true);
        mDetailLlyt.setEnabled(true);
        aMap = mapView.getMap();
        //设置定位监听

        aMap.setLocationSource(this);
        // Replaces the zoom of 12 from the initial camera with 16 before any order data arrives.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        // 设置文字显示在覆盖层之上
        aMap.setMapTextZIndex(2);
        //添加地图加载完成回调
        aMap.setOnMapLoadedListener(this);
        // Created here so that initRouteSearch, which runs right after initMap, can attach the
        // listener.
        routeSearch = new RouteSearch(this);
        UiSettings uiSettings = aMap.getUiSettings();
        // 设置地图默认的定位按钮是否显示
        uiSettings.setMyLocationButtonEnabled(false);
        //设置地图默认的比例尺是否显示
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setLogoBottomMargin(-40);

        Typeface dinTypeface = CyouApplication.getInstance().getDinTypeface();
        mOrderDistance.setTypeface(dinTypeface);
        mRidingTime.setTypeface(dinTypeface);
        mRidingPai.setTypeface(dinTypeface);
        mRidingCost.setTypeface(dinTypeface);
    }

    private void initRouteSearch() {
        routeSearch.setRouteSearchListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MapView needs each activity lifecycle event forwarded; onPause, onResume,
        // onSaveInstanceState and onDestroy all pass through to it.
        mapView.onPause();
        deactivate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState (outState)，保存地图当前的状态
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed before the activity's own teardown in super.onDestroy.
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Left empty: the map uses this activity as its location source, but the listener is never
     * stored, so no location is ever pushed to it.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {

    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {
        // Only the first returned path is drawn. On any other result code, a null result or no
        // paths, the map is left unchanged.
        if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getPaths() != null && result.getPaths().size() > 0) {
            RidePath ridePath = result.getPaths().get(0);
            aMap.clear();// 清理地图上的所有覆盖物
            RideRouteOverlay rideRouteOverlay = new RideRouteOverlay(this, aMap, ridePath, result.getStartPos(),
                    result.getTargetPos());
            // The overlay's own start, end and node markers are hidden, so the start and end icons
            // added below are the only markers.
            rideRouteOverlay.setStartMarkerVisible(false);
            rideRouteOverlay.setEndMarkerVisible(false);
            rideRouteOverlay.setNodeIconVisible(false);
            rideRouteOverlay.removeFromMap();
            rideRouteOverlay.addToMap();
            rideRouteOverlay.zoomToSpan();
            aMap.addMarker(new MarkerOptions().position(startLatLng).icon(BitmapDescriptorFactory.
                    fromResource(R.drawable.icon_mark_start)));
            Marker markerEnd = aMap.addMarker(new MarkerOptions().position(endLatLng).
                    icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_mark_end)));
            // calculateLineDistance gives metres. When start and end are under 2 m apart, for
            // example 1.4 m, the end marker is hidden so the two icons are not stacked.
            double distance = AMapUtils.calculateLineDistance(startLatLng, endLatLng);
            if (distance < 2) {
                markerEnd.setVisible(false);
            }
            LogUtil.info(TAG, "规划路线---结束===");
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
    }

    /**
     * 轨迹纠偏处理过程回调。
     *
     * @param lineID     轨迹ID。
     * @param segmentID  纠偏后的轨迹段ID。
     * @param segPoints  当前纠偏后的轨迹段点集。
     */
    @Override
    public void onTraceProcessing(int lineID, int segmentID, List<LatLng> segPoints) {

    }

    /**
     * 轨迹纠偏完成回调。
     *
     * @param lineID   轨迹ID。
     * @param points   纠偏后轨迹线点集。
     * @param distance 纠偏后轨迹线距离，单位米。
     * @param time     轨迹总耗时，单位秒。
     */
    @Override
    public void onFinished(int lineID, List<LatLng> points, int distance, int time) {

    }

    /**
     * 轨迹纠偏失败回调。
     *
     * @param lineID       轨迹ID。
     * @param errorMessage 错误信息
     */
    @Override
    public void onRequestFailed(int lineID, String errorMessage) {
        // Trace correction runs only when queryTrace gets true. On failure the uncorrected
        // trailPoints are drawn instead.
        LogUtil.error(TAG, "Processed trace fail, code=" + lineID + ", message=" + errorMessage);
        drawTrailRoute();
    }

    @Override
    public void onMapLoaded() {

        // The order is requested only after the map is ready, so aMap can take the polylines and
        // markers that showOrderInfo later adds.
        loadOrderFromIntent();
        LogUtil.info(TAG, "onMapLoaded==地图加载完毕==");
    }

    private void loadOrderFromIntent() {
        Intent mIntent = getIntent();
        if (null != mIntent) {
            // If the extra is missing, the order id is 0, and 0 is still sent to the presenter.
            long orderId = mIntent.getLongExtra("orderId", 0);
            presenter.loadOrderInfo(orderId);
        }
    }

    /**
     * Expects orderInfo to have been set by onOrderInfoLoaded. Chooses between drawing the
     * recorded trail and requesting a planned route, then formats the distance, cost, start time,
     * riding minutes and emission into their labels.
     */
    private void showOrderInfo() {
        //设置距离 分 公里
        double startLat = orderInfo.getStartLat();
        double startLng = orderInfo.getStartLng();
        double endLat = orderInfo.getEndLat();
        double endLng = orderInfo.getEndLng();

        startLatLng = new LatLng(startLat, startLng);
        startPoint = new LatLonPoint(startLat, startLng);
        endLatLng = new LatLng(endLat, endLng);
        endPoint = new LatLonPoint(endLat, endLng);
        List<TripTrail> tripTrails = orderInfo.getTripTrails();
        trailPoints.clear();
        // A line needs two or more trail entries; with fewer, the route falls back to the order's
        // start and end. Null entries are skipped, so a trail made only of nulls leaves fewer than
        // two points, and queryTrace then draws nothing.
        if (tripTrails != null && tripTrails.size() > 1) {
            for (int i = 0; i < tripTrails.size(); i++) {
                TripTrail tripTrail = tripTrails.get(i);
                if (tripTrail != null) {
                    double latitude = tripTrail.getLatitude();
                    double longitude = tripTrail.getLongitude();
                    LogUtil.info(TAG, "纬度latitude==" + latitude + ",经度longitude===" + longitude);
                    LatLng latLng = new LatLng(latitude, longitude);
                    trailPoints.add(latLng);
                }
            }
            // The smoothed list replaces the raw points only when it is non-null and non-empty;
            // otherwise the raw points are drawn.
            List<LatLng> loc2 = traceProcessor.smooth(trailPoints);
            if (loc2 != null && !loc2.isEmpty()) {
                trailPoints.clear();
                trailPoints.addAll(loc2);
            }

            updateRouteDisplay();
        } else {
            trailPoints.add(startLatLng);
            trailPoints.add(endLatLng);
            // Asynchronous: drawing happens in onRideRouteSearched once the search returns.
            planRideRoute();
        }

        double distance = orderInfo.getDistance();
        // Distances from 0 up to below 1000 are shown in metres unchanged. Anything else,
        // negatives included, is divided by 1000 and formatted with AppConstants.decimalFormat;
        // for example, 2350 becomes 2.35 before formatting.
        if (distance >= 0 && distance < 1000) {

            mOrderDistance.setText(AppUtils.formatString(TripDetailActivity.this, R.string.format_big_small_metre, distance));

        } else {
            String format = AppConstants.decimalFormat.format(distance / 1000);
            mOrderDistance.setText(AppUtils.formatString(TripDetailActivity.this, R.string.format_big_small_kilometre, format));

        }

        String realPayText = BikeUtils.formatDecimal(orderInfo.getRealPayFee());
        String punishText = BikeUtils.formatDecimal(orderInfo.getPunishFee());
        // The formatted penalty text is parsed back to an int, so only its whole part is compared
        // and subtracted.
        int punishFee = AppUtils.parseInt(punishText);
        if (!TextUtils.isEmpty(realPayText)) {
            if (punishFee > 0) {
                // The penalty is subtracted from the paid amount, clamped at 0 and truncated to an
                // int. A paid amount of 12.5 with a penalty of 5 shows 7; with a penalty of 20 it
                // shows 0.
                realPayText = String.valueOf((int) Math.max(AppUtils.parseDouble(realPayText) - punishFee, 0));
                mRidingCost.setText(AppUtils.formatString(TripDetailActivity.this, R.string.format_big_small_price_with_punish, realPayText, String.valueOf(punishFee)));
            } else {
                mRidingCost.setText(AppUtils.formatString(TripDetailActivity.this, R.string.format_big_small_price, realPayText));
            }
        } else {
            // When the formatted paid fee is empty, the label shows a bare 0 without the price
            // format.
            mRidingCost.setText("0");
        }

        String startTime = orderInfo.getStartTime();
        if (!TextUtils.isEmpty(startTime)) {
            mOrderTime.setText(startTime);
        } else {
            mOrderTime.setText("0");
        }
        String endTime = orderInfo.getEndTime();
        // Zero or negative results are shown as 0 minutes.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            int minutesBetween = BikeUtils.minutesBetween(startTime, endTime);
            if (minutesBetween > 0) {
                mRidingTime.setText(AppUtils.formatString(TripDetailActivity.this, R.string.format_big_small_minute, String.valueOf(minutesBetween)));
            } else {
                mRidingTime.setText(AppUtils.formatString(TripDetailActivity.this, R.string.format_big_small_minute, 0));
            }
        } else {
            mRidingTime.setText(AppUtils.formatString(TripDetailActivity.this, R.string.format_big_small_minute, 0));
        }

        // The emission value is derived from the same distance. From 1000 upward it is divided by
        // 1000 and shown with the kilogram format (1500 becomes 1.5); below that it is shown
        // unchanged with the gram format.
        double calculateCarbonDioxideVolume = BikeUtils.tenthsToValue(distance);
        if (calculateCarbonDioxideVolume >= 1000) {
            calculateCarbonDioxideVolume = calculateCarbonDioxideVolume / 1000;
            String format = AppConstants.decimalFormat.format(calculateCarbonDioxideVolume);
            if (format != null) {
                mRidingPai.setText(AppUtils.formatString(TripDetailActivity.this, R.string.format_big_small_kilogram, format));
            } else {
                mRidingPai.setText(AppUtils.formatString(TripDetailActivity.this, R.string.format_big_small_kilogram, "0"));
            }
        } else {
            mRidingPai.setText(AppUtils.formatString(TripDetailActivity.this, R.string.format_big_small_gram, calculateCarbonDioxideVolume));

        }


    }

    /**
     * 开始搜索路径规划方案
     */
    private void planRideRoute() {
        // Uses the LatLonPoint copies of the order's start and end set in showOrderInfo. The
        // result arrives through the listener attached in initRouteSearch.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo);
        routeSearch.calculateRideRouteAsyn(query);
        LogUtil.info(TAG, "规划路线----推荐");
    }

    /**
     * 路线规划更新调用路线规划/轨迹处理。
     */
    private void updateRouteDisplay() {
        // Passing false skips online trace correction and draws trailPoints directly. The walk
        // overlay fields are never assigned in this class, so hiding the walk route returns at its
        // null check, and only the ride route is affected.
        queryTrace(false);

        setRouteMode(false);
    }


    /**
     * 处理轨迹或直接绘制轨迹路线。
     *
     * @param processTrace 若设为 true 则处理轨迹，否则直接绘制轨迹路线
     */
    private void queryTrace(boolean processTrace) {
        // Needs at least two points. With true, the points go to LBSTraceClient, which answers
        // through onFinished or onRequestFailed; with false, they are drawn right away.
        if (trailPoints != null && trailPoints.size() > 1) {
            if (processTrace) {
                LBSTraceClient client = LBSTraceClient.getInstance(getApplicationContext());
                List<TraceLocation> locationList = BikeUtils.toTraceLocations(trailPoints);
                client.queryProcessedTrace(1, locationList,
                        1, TripDetailActivity.this);
            } else {
                drawTrailRoute();
            }
        }
    }

    /**
     * 绘制行程街道路线。
     */
    private void drawTrailRoute() {
        // Nothing is drawn for an empty list. The local startPoint and endPoint are the first and
        // last trail points and shadow the LatLonPoint fields of the same names.
        if (null == trailPoints || trailPoints.isEmpty()) {
            return;
        }

        LatLng startPoint = trailPoints.get(0);
        LatLng endPoint = trailPoints.get(trailPoints.size() - 1);
        ridePolyline = aMap.addPolyline(new PolylineOptions()
                .geodesic(true)
                .color(ResourceUtils.getColor(this, R.color.route_green))
                .width(AppUtils.dpToPx(this, 6))
                .setUseTexture(true)
                .setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_route_texture))
                .addAll(trailPoints));
        rideStartMarker = aMap.addMarker(new MarkerOptions()
                .position(startPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_mark_start)));
        rideEndMarker = aMap.addMarker(new MarkerOptions()
                .position(endPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_mark_end)));
        // Fits the camera to every trail point with 50 pixels of padding, which replaces the fixed
        // zoom of 16 set in initMap.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(buildBounds(trailPoints), 50));
        try {
            LogUtil.info(TAG, "startPoint==" + trailPoints.get(0).latitude + "," + trailPoints.get(0).longitude + "," +
                    "==endPoint==" + trailPoints.get(trailPoints.size() - 1).latitude + "," + trailPoints.get(trailPoints
                    .size() - 1).longitude);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 构建缩放范围对象。
     */
    private LatLngBounds buildBounds(List<LatLng> latLngList) {
        // Every point is included so the bounds cover the whole trail; for a null list the builder
        // is built with nothing included.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        if (latLngList == null) {
            return builder.build();
        }

        for (int i = 0; i < latLngList.size(); i++) {
            builder.include(latLngList.get(i));
            LogUtil.info(TAG, "latLngList===latitude==" + latLngList.get(i).latitude + ",latLngList===longitude==" + latLngList.get(i).longitude);
        }
        return builder.build();
    }


    /**
     * 设置路线模式。
     *
     * @param setZooming 为 true 时显示步行路线，否则显示骑车路线
     */
    private void setRouteMode(boolean setZooming) {

        // true shows the walk route and hides the ride route; false does the reverse.
        if (setZooming) {
            setWalkRouteVisible(true);
            setRideRouteVisible(false);
        } else {
            setWalkRouteVisible(false);
            setRideRouteVisible(true);
        }
    }

    /**
     * 设置骑车路线可见性
     */
    private void setRideRouteVisible(boolean visible) {
        // All three ride overlays must exist, which holds only after drawTrailRoute has run;
        // before that the call does nothing.
        if (ridePolyline == null || rideStartMarker == null || rideEndMarker == null) {
            return;
        }

        ridePolyline.setVisible(visible);
        rideStartMarker.setVisible(visible);
        rideEndMarker.setVisible(visible);
    }

    /**
     * 设置步行路线可见性。
     */
    private void setWalkRouteVisible(boolean visible) {
        if (walkPolyline == null || walkStartMarker == null || walkEndMarker == null) {
            return;
        }

        walkPolyline.setVisible(visible);
        walkStartMarker.setVisible(visible);
        walkEndMarker.setVisible(visible);
    }

    @Override
    public Context getContext2() {
        return this;
    }

    @Override
    public void setLoading(boolean loading) {
        // Shows the shared loading dialog with the processing hint while the presenter's request
        // runs.
        if (loading) {
            showLoadingById(R.string.processing_hint);
        } else {
            hideLoading();
        }
    }

    @Override
    public void onOrderInfoLoaded(GetBikeOrderInfoResult result) {
        // The info panel is made visible before it is filled; showOrderInfo reads the orderInfo
        // assigned here.
        orderInfo = result.getOrderInfo();
        AppUtils.setViewVisibility(tripInfoView, View.VISIBLE);
        showOrderInfo();
    }

    @Override
    public void onError(HttpResponse response) {
        // Nothing is shown when there is no response or when its result info is empty.
        if (null == response) {
            return;
        }

        String info = response.getResultInfo();
        if (TextUtils.isEmpty(info)) {
            return;
        }

        ToastUtils.show(this, info, Toast.LENGTH_SHORT);
    }

    @Override
    public void finish() {
        super.finish();
        // Pairs with the transition in start: true when closing, false when opening.
        AppUtils.applyTransition(this, true);
    }

    @Override
    protected Integer getStatusBarColor() {
        return ResourceUtils.getColor(this, R.color.white);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trip_detail;
    }

    /**
     * Launches the screen with the order id in the orderId extra, which loadOrderFromIntent reads,
     * so both sides must use the same key.
     */
    public static void start(Activity activity, long orderId) {
        Intent starter = new Intent(activity, TripDetailActivity.class);
        starter.putExtra("orderId", orderId);
        activity.startActivity(starter);
        AppUtils.applyTransition(activity, false);
    }
}
