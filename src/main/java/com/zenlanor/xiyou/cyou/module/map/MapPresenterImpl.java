/*
 * Fetches map data for one MapView2 and hands each result back to it: nearby bikes and parks,
 * fences, and park and bike details go through ApiClient, while reverse geocoding and walk or ride
 * routes go through the AMap search services. Each public method starts one asynchronous request
 * and returns at once, and results arrive only through listener callbacks that call into the
 * single view field. reverseGeocode feeds into planRoute as a walk route once it has a destination
 * name. cacheBikeIcons downloads custom icons and, on narrow screens, shrinks them with
 * saveScaledBitmap before telling the view an icon is ready.
 */
package com.zenlanor.xiyou.cyou.module.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.bean.http.BaseHttpResult;
import com.zenlanor.xiyou.cyou.bean.http.BeyondFenceNotifyParams;
import com.zenlanor.xiyou.cyou.bean.http.GetBikeFenceListParams;
import com.zenlanor.xiyou.cyou.bean.http.GetBikeFenceListResult;
import com.zenlanor.xiyou.cyou.bean.http.GetBikeInfoParams;
import com.zenlanor.xiyou.cyou.bean.http.GetBikeInfoResult;
import com.zenlanor.xiyou.cyou.bean.http.GetNearBikeListParams;
import com.zenlanor.xiyou.cyou.bean.http.GetNearBikeListResult;
import com.zenlanor.xiyou.cyou.bean.http.GetNearParkListParams;
import com.zenlanor.xiyou.cyou.bean.http.GetNearParkListResult;
import com.zenlanor.xiyou.cyou.bean.http.GetParkInfoParams;
import com.zenlanor.xiyou.cyou.bean.http.GetParkInfoResult;
import com.zenlanor.xiyou.cyou.bean.model.BikeFence;
import com.zenlanor.xiyou.cyou.bean.model.MapBike;
import com.zenlanor.xiyou.cyou.bean.model.MapPark;
import com.zenlanor.xiyou.cyou.bean.model.OrderInfo;
import com.zenlanor.xiyou.cyou.common.error.ApiClient;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.BitmapUtils;
import com.zenlanor.xiyou.cyou.common.util.LogUtil;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.FileRequest;
import com.litesuits.http.response.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图P层
 */
public class MapPresenterImpl implements MapContract.MapPresenter {

    private static final String LOG_TAG = "MapPresenterImpl";

    /**
     * The only state, set once by the constructor and read by every callback; the bike, fence and
     * park list callbacks check isUnavailable() on it before calling it.
     */
    private MapContract.MapView2 view;

    /**
     * Instantiates a new Map presenter.
     *
     * @param mapView the map view
     */
    public MapPresenterImpl(MapContract.MapView2 mapView) {
        this.view = mapView;
    }

    public MapContract.MapView2 getMapView() {
        return view;
    }

    @Override
    public MapContract.MapView2 get() {
        // Satisfies ValueSupplier by returning the same view as getMapView().
        return getMapView();
    }

    /**
     * 加载停车点详情
     */
    @Override
    public void loadParkInfo(final int parkId) {
        GetParkInfoParams params = new GetParkInfoParams();
        params.setParkId(parkId);
        // Both outcomes reach showParkInfo with the requested parkId; a failure passes null as the
        // park, so the view can tell which id failed.
        ApiClient.getInstance(view.getContext2()).request(params, GetParkInfoResult.class, new ApiClient.ApiCallback<GetParkInfoResult>() {

            @Override
            public void onSuccess(GetParkInfoResult responseInfo, Response<String> response) {
                view.showParkInfo(responseInfo.getParkInfo(), parkId);
            }

            @Override
            public void onFailure(HttpResponse response, Response<String> stringResponse) {
                view.showParkInfo(null, parkId);
            }
        });
    }

    @Override
    public void cacheBikeIcons(final Context context, List<MapBike> bikeList) {
        // A null or empty list returns before any request is built.
        if (bikeList == null || bikeList.isEmpty()) {
            return;
        }
        // 缓存车辆图标
        final Map<String, String> iconMap = new HashMap<>();
        for (MapBike mapBike : bikeList) {
            final String icon = mapBike.getIcon();
            // An icon URL is queued only when hasCustomIcon() is true, getLocalCustomIcon(context)
            // is empty and the URL is not queued yet; if two bikes share a URL, the first bike's
            // getLocalCustomIconPath decides the target file and only one download is made.
            if (mapBike.hasCustomIcon() && TextUtils.isEmpty(mapBike.getLocalCustomIcon(context))
                    && !iconMap.containsKey(icon)) {
                iconMap.put(icon, mapBike.getLocalCustomIconPath(context));
            }
        }
        if (!iconMap.isEmpty()) {
            // One FileRequest per distinct URL, all on ApiClient's LiteHttp instance, each saving
            // to its own local path.
            LiteHttp liteHttp = ApiClient.getInstance(context).getLiteHttp();
            for (Map.Entry<String, String> entry : iconMap.entrySet()) {
                final String iconUrl = entry.getKey();
                final String localPath = entry.getValue();
                FileRequest fileRequest = new FileRequest(iconUrl, localPath);
                // Only onSuccess is overridden, so nothing in this listener reacts to a failed
                // download and the view is not told.
                fileRequest.setHttpListener(new HttpListener<File>() {
                    @Override
                    public void onSuccess(File file, Response<File> response) {
                        handleFile(file, response);
                    }

                    public void handleFile(File file, Response<File> response) {
                        // 不超过320时，将图片进行等比缩小到2/3
                        if (AppUtils.getScreenWidthDp(context) <= 320) {
                            // Here the view is told by saveScaledBitmap only after the smaller
                            // file is saved; if scaling fails the file is deleted and
                            // showBikeIconLoaded is not called for that URL.
                            saveScaledBitmap(localPath, iconUrl);
                        } else {
                            view.showBikeIconLoaded(iconUrl);
                        }
                    }
                });
                liteHttp.executeAsync(fileRequest);
            }
        }
    }

    /**
     * save scaled bitmap
     *
     * @param localPath the local path
     * @param iconUrl   the icon url
     */
    private synchronized void saveScaledBitmap(String localPath, String iconUrl) {
        // 缩小刚下载的图片
        try {
            // synchronized lets only one call run at a time on this presenter, so several finished
            // downloads are decoded and rewritten one after another. decodeFile gives null for a
            // file it cannot decode, and getWidth then throws into the catch that deletes the
            // file.
            Bitmap sourceBitmap = BitmapFactory.decodeFile(localPath);
            // Example: 90×60 becomes 60×40; 100×100 becomes 66×66, since the int cast truncates
            // 66.67. A side of 1 pixel truncates to 0, which createScaledBitmap rejects with an
            // exception, so that file is deleted.
            Bitmap targetBitmap = Bitmap.createScaledBitmap(sourceBitmap,
                    (int) (sourceBitmap.getWidth() * ((float) 2 / 3)), (int) (sourceBitmap.getHeight() * ((float) 2 / 3)), true);
            // createScaledBitmap can return the source itself when the size does not change;
            // recycling it then would leave nothing to save, hence the identity check.
            if (sourceBitmap != targetBitmap) {
                sourceBitmap.recycle();
            }
            // Overwrites the downloaded file at quality 100 as PNG, so later reads of localPath
            // get the smaller image.
            BitmapUtils.saveBitmap(targetBitmap, localPath, 100, Bitmap.CompressFormat.PNG);
            targetBitmap.recycle();
            view.showBikeIconLoaded(iconUrl);
        } catch (Throwable e) {
            // 出错时删除已下载的文件
            File file = new File(localPath);
            // Catching Throwable also covers errors such as OutOfMemoryError while decoding, not
            // only exceptions.
            file.delete();
        }
    }

    /**
     * 加载周围车辆
     */
    @Override
    public void loadNearbyBikes(LatLng location) {
        GetNearBikeListParams params = new GetNearBikeListParams();
        params.setPoiLat(location.latitude);
        params.setPoiLng(location.longitude);
        // The query point and a distance of 5000 go to the server; loadNearbyParks sends the same
        // distance.
        params.setDistance(5000);
        ApiClient.getInstance(view.getContext2()).request(params, GetNearBikeListResult.class, new ApiClient.ApiCallback<GetNearBikeListResult>() {

            @Override
            public void onSuccess(GetNearBikeListResult responseInfo, Response<String> response) {
                // Results are dropped while isUnavailable() returns true, so the view is not
                // called then.
                if (!view.isUnavailable()) {
                    List<MapBike> bikeList = responseInfo.getBikeList();
                    // A null list is swapped for an empty one and written back into the response,
                    // so showNearbyBikes with success true never gets null; null comes only with
                    // success false.
                    if (bikeList == null) {
                        bikeList = new ArrayList<>();
                        responseInfo.setBikeList(bikeList);
                    }
                    view.showNearbyBikes(bikeList, true);
                }
            }

            @Override
            public void onFailure(HttpResponse response, Response<String> stringResponse) {
                if (!view.isUnavailable()) {
                    view.showNearbyBikes(null, false);
                }
            }
        });
    }

    /**
     * 逆地理编码
     */
    @Override
    public void reverseGeocode(final LatLng carLatLng,
                               final LatLng location) {
        // A new GeocodeSearch and listener are made per call; carLatLng and location are captured
        // for the route planned once the name is known.
        GeocodeSearch geocderSearch = new GeocodeSearch(view.getContext2());
        // 所查询的点的坐标
        LatLonPoint latlonPoint = new LatLonPoint(location.latitude, location.longitude);
        // 逆地理编码查询条件：逆地理编码查询的地理坐标点、查询范围、地理坐标类型。
        RegeocodeQuery query = new RegeocodeQuery(latlonPoint, 200f, GeocodeSearch.AMAP);
        geocderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // rCode是返回码，1000代表服务访问正常
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    String street = null;
                    String number = null;
                    String building = null;
                    String neighborhood = null;
                    String destAdress = null;
                    // The result, its address and its street number may each be null; each is
                    // checked so the name falls back to the next choice instead of throwing.
                    RegeocodeAddress address = result == null ? null : result.getRegeocodeAddress();
                    if (address != null) {
                        StreetNumber streetNumber = address.getStreetNumber();
                        street = streetNumber == null ? null : streetNumber.getStreet();
                        number = streetNumber == null ? null : streetNumber.getNumber();
                        building = address.getBuilding();
                        neighborhood = address.getNeighborhood();
                    }
                    // The name is chosen in this order: street plus number, then building, then
                    // neighborhood, then the formatted address.
                    if (!TextUtils.isEmpty(street)) {
                        // Example: street "Main St" with number "8" gives "Main St8", with no
                        // space between; a null number gives just "Main St", and an empty number
                        // string is appended unchanged.
                        destAdress = number == null ? street : street + number;
                    } else if (!TextUtils.isEmpty(building)) {
                        destAdress = building;
                    } else if (!TextUtils.isEmpty(neighborhood)) {
                        destAdress = neighborhood;
                    }
                    // The formatted address is used only when none of the three earlier parts gave
                    // a non-empty name.
                    if (TextUtils.isEmpty(destAdress) && address != null) {
                        destAdress = address.getFormatAddress();
                    }
                    if (!TextUtils.isEmpty(destAdress)) {
                        // Always a walk route (isRequestLock true) from carLatLng to location,
                        // with algorithmType 0, which walk results do not carry back. With no
                        // usable name or a non-success code, no route is planned and the view is
                        // not called.
                        planRoute(destAdress, carLatLng, location, true, 0);
                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult arg0, int arg1) { }
        });
        geocderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void loadBikeFences(LatLng location, final boolean isOrder, final boolean back) {
        GetBikeFenceListParams params = new GetBikeFenceListParams();
        params.setPoiLat(location.latitude);
        params.setPoiLng(location.longitude);
        // isOrder and back are not sent to the server; they are captured and passed back to
        // showBikeFences in both outcomes so the view knows which request the fences answer.
        ApiClient.getInstance(view.getContext2()).request(params, GetBikeFenceListResult.class, new ApiClient.ApiCallback<GetBikeFenceListResult>() {
            @Override
            public void onSuccess(GetBikeFenceListResult responseInfo, Response<String> response) {
                if (!view.isUnavailable()) {
                    List<BikeFence> bikeFenceList = responseInfo.getFences();
                    // Same null handling as nearby bikes: success always gives the view a list,
                    // failure gives null with isSuccess false.
                    if (bikeFenceList == null) {
                        bikeFenceList = new ArrayList<>();
                        responseInfo.setFences(bikeFenceList);
                    }
                    view.showBikeFences(bikeFenceList, isOrder, back, true);
                }
            }

            @Override
            public void onFailure(HttpResponse response, Response<String> stringResponse) {
                if (!view.isUnavailable()) {
                    view.showBikeFences(null, isOrder, back, false);
                }
            }
        });
    }

    @Override
    public void notifyBeyondFence(OrderInfo orderInfo) {
        // Uses the location held in AppDataCache rather than asking for a new one; when it is null
        // or the order's Bluetooth value is empty, nothing is sent. orderInfo itself must not be
        // null.
        LatLng location = AppDataCache.getLocation();
        String bluetooth = orderInfo.getBluetooth();
        if (!TextUtils.isEmpty(bluetooth) && location != null) {
            BeyondFenceNotifyParams params = new BeyondFenceNotifyParams();
            params.setBluetooth(bluetooth);
            params.setPoiLat(location.latitude);
            params.setPoiLng(location.longitude);
            // A null callback is passed, so nothing here reacts to the response and the view is
            // not called.
            ApiClient.getInstance(view.getContext2()).request(params, BaseHttpResult.class, null);
        }
    }

    @Override
    public void loadBikeInfo(String code) {
        GetBikeInfoParams params = new GetBikeInfoParams();
        params.setDeviceNo(code);
        ApiClient.getInstance(view.getContext2()).request(params, GetBikeInfoResult.class, new ApiClient.ApiCallback<GetBikeInfoResult>() {

            @Override
            public void onSuccess(GetBikeInfoResult responseInfo, Response<String> response) {
                // Bike info and box info come from one response and reach the view together.
                view.showBikeInfo(responseInfo.getBikeInfo(), responseInfo.getXbox());
            }

            @Override
            public void onFailure(HttpResponse response, Response<String> stringResponse) {
                // A failure is only logged; the view is not called.
                LogUtil.debug(LOG_TAG, response.getResultInfo());
            }
        });
    }

    /**
     * 规划路线
     *
     * @param destAdress 目的地址
     */
    @Override
    public void planRoute(final String destAdress, LatLng carLatLng, LatLng location, final boolean isRequestLock, final int algorithmType) {
        // A new RouteSearch and listener are made per call; the listener captures destAdress and
        // algorithmType to pass them back with the result.
        RouteSearch routeSearch = new RouteSearch(view.getContext2());
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) { }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) { }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {
                // A non-success code, a null result or an empty path list is dropped without
                // telling the view; otherwise only the first path is shown, with destAdress passed
                // along for display.
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    List<WalkPath> walkPaths = walkRouteResult == null ? null : walkRouteResult.getPaths();
                    if (walkPaths != null && !walkPaths.isEmpty()) {
                        view.showWalkRoute(destAdress, walkRouteResult, walkPaths.get(0));
                    }
                }
            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int rCode) {
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    List<RidePath> ridePaths = rideRouteResult == null ? null : rideRouteResult.getPaths();
                    if (ridePaths != null && !ridePaths.isEmpty()) {
                        // algorithmType is not part of the query; it is only handed back to the
                        // view with the first ride path.
                        view.showRideRoute(rideRouteResult, ridePaths.get(0), algorithmType);
                    }
                }
            }
        });
        // carLatLng is the start and location the end; both are turned into LatLonPoint values for
        // the search API.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(carLatLng.latitude, carLatLng.longitude),
                new LatLonPoint(location.latitude, location.longitude));

        // 步行或骑行
        if (isRequestLock) {
            // isRequestLock true picks walking and false picks riding, so only one of the two
            // listener methods above answers a given call.
            RouteSearch.WalkRouteQuery walkRouteQuery = new RouteSearch.WalkRouteQuery(fromAndTo);
            routeSearch.calculateWalkRouteAsyn(walkRouteQuery);
        } else {
            RouteSearch.RideRouteQuery routeQuery = new RouteSearch.RideRouteQuery(fromAndTo);
            routeSearch.calculateRideRouteAsyn(routeQuery);
        }
    }

    @Override
    public void loadNearbyParks(LatLng location) {
        GetNearParkListParams params = new GetNearParkListParams();
        params.setPoiLat(location.latitude);
        params.setPoiLng(location.longitude);
        // Same distance as loadNearbyBikes.
        params.setDistance(5000);
        ApiClient.getInstance(view.getContext2()).request(params, GetNearParkListResult.class, new ApiClient.ApiCallback<GetNearParkListResult>() {

            @Override
            public void onSuccess(GetNearParkListResult responseInfo, Response<String> response) {
                // Same check and null handling as the other list loaders: success always gives the
                // view a list, failure gives null with false.
                if (!view.isUnavailable()) {
                    List<MapPark> parkList = responseInfo.getParkList();
                    if (parkList == null) {
                        parkList = new ArrayList<>();
                        responseInfo.setParkList(parkList);
                    }
                    view.showNearbyParks(parkList, true);
                }
            }

            @Override
            public void onFailure(HttpResponse response, Response<String> stringResponse) {
                if (!view.isUnavailable()) {
                    view.showNearbyParks(null, false);
                }
            }
        });
    }

}
