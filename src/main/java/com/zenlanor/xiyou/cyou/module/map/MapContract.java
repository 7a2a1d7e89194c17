package com.zenlanor.xiyou.cyou.module.map;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.zenlanor.xiyou.cyou.app.base.ContextHolder;
import com.zenlanor.xiyou.cyou.app.base.ValueSupplier;
import com.zenlanor.xiyou.cyou.bean.model.BikeFence;
import com.zenlanor.xiyou.cyou.bean.model.BikeInfo;
import com.zenlanor.xiyou.cyou.bean.model.MapBike;
import com.zenlanor.xiyou.cyou.bean.model.MapPark;
import com.zenlanor.xiyou.cyou.bean.model.OrderInfo;
import com.zenlanor.xiyou.cyou.bean.model.XBoxInfo;

import java.util.List;

/**
 * Groups the view and presenter interfaces of the map screen. Each one takes the other as its
 * generic parameter, so the two sides stay paired.
 */
public class MapContract {
    /**
     * MapView接口，由Fragment实现
     */
    interface MapView2 extends ContextHolder<MapPresenter> {

        /**
         * 显示BoxInfo
         *
         * @param bikeInfo the bike info
         * @param xBoxInfo the box info
         */
        public abstract void showBikeInfo(BikeInfo bikeInfo, XBoxInfo xBoxInfo);

        /**
         * mapPark is null when the request failed. parkId is passed back so the view can match the
         * answer to the park it asked for.
         */
        void showParkInfo(MapPark mapPark, int parkId);

        /**
         * icon is the remote icon URL, which also serves as the cache key. This is called once the
         * file is stored locally, after downscaling on narrow screens.
         */
        void showBikeIconLoaded(String icon);

        /**
         * 显示行走路线方案
         *
         * @param destAdress 步行目的点名称
         * @param result     步行路线查询结果。
         * @param walkPath   步行路径
         */
        void showWalkRoute(String destAdress, WalkRouteResult result, WalkPath walkPath);

        /**
         * 显示单车规划路线
         *
         * @param result   骑行路线查询结果。
         * @param ridePath 当前骑行路线
         * @param algorithmType 路线规划策略
         */
        void showRideRoute(RideRouteResult result, RidePath ridePath, int algorithmType);

        /**
         * 显示附近单车信息
         *
         * @param bikeList the bike list
         * @param success  the success
         */
        void showNearbyBikes(List<MapBike> bikeList, boolean success);

        /**
         * 显示车辆围栏信息
         *
         * @param fences    车辆围栏列表
         * @param isSuccess 加载是否成功，true：成功，false：失败
         */
        void showBikeFences(List<BikeFence> fences, boolean isOrder, boolean back, boolean isSuccess);

        /**
         * 显示附近停车点
         *
         * @param parkList  the park list
         * @param isSuccess the is success
         */
        void showNearbyParks(List<MapPark> parkList, boolean isSuccess);

        /**
         * 权限拒绝时，再次请求权限前，告知拒绝原因
         */
        void showPermissionRationale();

        /**
         * 权限被授权回调，开始后续操作
         */
        void onPermissionGranted();

        /**
         * 已禁止再次询问权限，提示
         */
        void showPermissionDenied();

    }

    /**
     * P层抽象
     */
    interface MapPresenter extends ValueSupplier<MapView2> {

        /**
         * 计划路线
         *
         * @param destAdress    目的地址
         * @param carLatLng     路线起点
         * @param location      路线终点
         * @param isRequestLock true 时规划步行路线，否则规划骑行路线
         * @param algorithmType 随骑行路线结果返回
         */
        void planRoute(String destAdress, LatLng carLatLng, LatLng location, boolean isRequestLock, int algorithmType);

        /**
         * The result arrives through showParkInfo, with a null park on failure.
         */
        void loadParkInfo(int parkId);

        /**
         * 缓存车辆自定义图标
         */
        void cacheBikeIcons(Context context, List<MapBike> bikeList);

        /**
         * 加载周围车辆
         */
        void loadNearbyBikes(LatLng location);

        /**
         * 逆向查询
         *
         * @param carLatLng 路线起点
         * @param location  查询地址的坐标，也是路线终点
         */
        void reverseGeocode(LatLng carLatLng, LatLng location);

        /**
         * 加载车辆围栏信息
         */
        void loadBikeFences(LatLng location, boolean isOrder, boolean back);

        /**
         * 加载越界提醒
         */
        void notifyBeyondFence(OrderInfo orderInfo);

        /**
         * 加载车辆信息
         *
         * @param code 设备编号
         */
        void loadBikeInfo(String code);

        /**
         * 加载周围停车点
         */
        void loadNearbyParks(LatLng location);

    }
}
