package com.zenlanor.xiyou.cyou.module.trip;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.bean.http.BaseHttpResult;
import com.zenlanor.xiyou.cyou.bean.http.GetBikeInfoParams;
import com.zenlanor.xiyou.cyou.bean.http.GetBikeInfoResult;
import com.zenlanor.xiyou.cyou.bean.http.GetOrderFeeInfoParams;
import com.zenlanor.xiyou.cyou.bean.http.GetOrderFeeInfoResult;
import com.zenlanor.xiyou.cyou.bean.http.LockBikeParams;
import com.zenlanor.xiyou.cyou.bean.http.PreLockBikeParams;
import com.zenlanor.xiyou.cyou.bean.http.UnlockBikeNotifyResult;
import com.zenlanor.xiyou.cyou.bean.http.UnlockBikeParams;
import com.zenlanor.xiyou.cyou.bean.http.UnlockBikeResult;
import com.zenlanor.xiyou.cyou.bean.http.UploadOrderTrailParams;
import com.zenlanor.xiyou.cyou.bean.model.BikeInfo;
import com.zenlanor.xiyou.cyou.bean.model.DepositInfo;
import com.zenlanor.xiyou.cyou.bean.model.OrderInfo;
import com.zenlanor.xiyou.cyou.bean.model.TripTrail;
import com.zenlanor.xiyou.cyou.common.error.ApiClient;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.zenlanor.xiyou.cyou.common.util.LogUtil;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.module.bluetooth.BluetoothService;
import com.zenlanor.xiyou.cyou.util.AppConstants;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BikeTripPresenter implements TripContract.TripPresenter {
    private static final String TAG = "";

    private TripContract.TripView view;
    private boolean localTrailEnabled;

    public BikeTripPresenter(TripContract.TripView view) {
        this.view = view;
        localTrailEnabled = false;
    }

    @Override
    public OrderInfo toOrderInfo(UnlockBikeNotifyResult notifyResult) {
        String currentTimeString = AppConstants.DATE_FORMAT.format(new Date());
        LatLng currentLocation = AppDataCache.getLocation(true);

        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setOrderId(notifyResult.getOrderId());
        orderInfo.setOrderState(notifyResult.getOrderState());
        orderInfo.setLockNo(notifyResult.getLockNo());
        orderInfo.setBluetooth(notifyResult.getBluetooth());
        orderInfo.setBikeIcon(notifyResult.getBikeIcon());
        orderInfo.setStartTime(currentTimeString);
        orderInfo.setStartLat(currentLocation.latitude);
        orderInfo.setStartLng(currentLocation.longitude);
        orderInfo.setDeviceNo(notifyResult.getDeviceNo());

        return orderInfo;
    }

    @Override
    public TripContract.TripView get() {
        return getView();
    }

    public TripContract.TripView getView() {
        return view;
    }

    @Override
    public void loadOrder(final long orderId) {
        LatLng location = AppDataCache.getLocation();

        if (location != null) {
            GetOrderFeeInfoParams params = new GetOrderFeeInfoParams();
            params.setOrderId(orderId);
            params.setPoiLat(location.latitude);
            params.setPoiLng(location.longitude);

            ApiClient.getInstance(view.getContext2()).request(params, GetOrderFeeInfoResult.class, new ApiClient.ApiCallback<GetOrderFeeInfoResult>() {
                @Override
                public void onSuccess(GetOrderFeeInfoResult successData, Response<String> response) {
                    if (!view.isUnavailable()) {
                        view.showFeeInfo(null, successData);
                    }
                }

                @Override
                public void onFailure(HttpResponse errorData, Response<String> response) {
                    if (!view.isUnavailable()) {
                        view.showFeeInfo(errorData.getResultInfo(), null);
                    }
                }
            });
        } else {
            String msg = ResourceUtils.getString(view.getContext2(), R.string.current_location_not_got);
            view.showFeeInfo(msg, null);
        }
    }

    @Override
    public void lockByBluetooth(String bluetooth) {
        LatLng location = AppDataCache.getLocation();

        if (location != null) {
            PreLockBikeParams params = new PreLockBikeParams();
            params.setBluetooth(bluetooth);
            params.setPoiLat(location.latitude);
            params.setPoiLng(location.longitude);

            ApiClient
                    .getInstance(view.getContext2())
                    .request(params, BaseHttpResult.class, new ApiClient.ApiCallback<BaseHttpResult>() {
                        @Override
                        public void onSuccess(BaseHttpResult successData, Response<String> response) {
                            if (!view.isUnavailable()) {
                                view.showLockResult(true, null, successData.getResultCode());
                            }
                        }

                        @Override
                        public void onFailure(HttpResponse errorData, Response<String> response) {
                            if (!view.isUnavailable()) {
                                view.showLockResult(false, errorData.getResultInfo(), errorData.getResultCode());
                            }
                        }
                    });
        } else {
            String msg = ResourceUtils.getString(view.getContext2(), R.string.current_location_not_got);
            view.showLockResult(false, msg, -30030);
        }
    }

    @Override
    public void showLockFailure(final String lockNo, final int distance, final boolean holdBike) {
        LatLng location = AppDataCache.getLocation();

        if (location != null) {
            LockBikeParams params = new LockBikeParams();
            params.setLockNo(lockNo);
            params.setDistance(distance);
            params.setHoldBike(holdBike);
            params.setPoiLat(location.latitude);
            params.setPoiLng(location.longitude);

            ApiClient.getInstance(view.getContext2()).request(params, BaseHttpResult.class, new ApiClient.ApiCallback<BaseHttpResult>() {
                @Override
                public void onSuccess(BaseHttpResult successData, Response<String> response) {
                    if (!view.isUnavailable()) {
                        OrderInfo orderInfo = null;
                        if (!holdBike) {
                            try {
                                orderInfo = JSON.parseObject(successData.getOriginalData(), OrderInfo.class);

                                if (orderInfo.getOrderId() <= 0) {
                                    orderInfo = null;
                                }
                            } catch (Exception e) {
                                LogUtil.error(TAG, "", e);
                            }
                        }
                        view.showOrderInfo(true, null, successData.getResultCode(), holdBike, orderInfo);
                    }
                }

                @Override
                public void onFailure(HttpResponse errorData, Response<String> response) {
                    if (!view.isUnavailable()) {
                        view.showOrderInfo(false, errorData.getResultInfo(), errorData.getResultCode(), holdBike, null);
                    }
                }
            });
        } else {
            String msg = ResourceUtils.getString(view.getContext2(), R.string.current_location_not_got);
            view.showOrderInfo(false, msg, -30030, holdBike, null);
        }
    }

    @Override
    public void unlockByScanCode(final String lockNo, final boolean skipToUnlock) {
        GetBikeInfoParams params = new GetBikeInfoParams();
        params.setLockNo(lockNo);

        ApiClient.getInstance(view.getContext2()).request(params, GetBikeInfoResult.class, new ApiClient.ApiCallback<GetBikeInfoResult>() {
            @Override
            public void onSuccess(GetBikeInfoResult successData, Response<String> response) {
                BikeInfo bikeInfo = successData.getBikeInfo();
                AppDataCache.saveBikeVersion(bikeInfo.getBluetooth(), bikeInfo.getBikeVersion());

                if (!view.isUnavailable()) {
                    if (TextUtils.isEmpty(bikeInfo.getLockNo())) {
                        bikeInfo.setLockNo(lockNo);
                    }

                    view.showBikeInfo(successData.getBikeInfo(), successData.getXbox(), null, skipToUnlock);
                }
            }

            @Override
            public void onFailure(HttpResponse errorData, Response<String> response) {
                if (!view.isUnavailable()) {
                    view.showBikeInfo(null, null, errorData.getResultInfo(), skipToUnlock);
                }
            }
        });
    }

    @Override
    public void setHoldLock(boolean lockCurrentOrder) {
        Context context = view.getContext2();
        OrderInfo order = lockCurrentOrder ? AppDataCache.getCurrentOrder(context) : AppDataCache.getLatestOrder(context);

        if (order != null) {
            UploadOrderTrailParams params = new UploadOrderTrailParams();
            final long orderId = order.getOrderId();

            // Prefer the rectified trail when enabled, otherwise fall back to the recorded one
            List<TripTrail> tripTrails;
            if (localTrailEnabled) {
                tripTrails = AppDataCache.queryRectifiedTrips(orderId);
            } else {
                tripTrails = null;
            }

            if (tripTrails == null || tripTrails.isEmpty()) {
                tripTrails = AppDataCache.queryTripTrails(orderId);
            }

            if (tripTrails != null && !tripTrails.isEmpty()) {
                List<String[]> trailMeta = new ArrayList<>();

                for (TripTrail tripTrail : tripTrails) {
                    trailMeta.add(tripTrail.toStringArray(false));
                }

                params.setTrailMeta(trailMeta);
            }

            params.setOrderId(String.valueOf(orderId));
            params.setDistance(order.getDistance());

            ApiClient
                    .getInstance(context)
                    .request(params, BaseHttpResult.class, new ApiClient.ApiCallback<BaseHttpResult>() {
                        @Override
                        public void onSuccess(BaseHttpResult successData, Response<String> response) {
                            AppDataCache.deleteTripTrails(orderId);
                            AppDataCache.deleteRectifiedTrips(orderId);
                        }

                        @Override
                        public void onFailure(HttpResponse errorData, Response<String> response) {

                        }
                    });
        }
    }

    @Override
    public void unlockByLockNo(final String lockNo, final boolean unholdBike) {
        LatLng location = AppDataCache.getLocation();

        if (location != null) {
            UnlockBikeParams params = new UnlockBikeParams();
            params.setLockNo(lockNo);
            params.setPoiLat(location.latitude);
            params.setPoiLng(location.longitude);
            params.setUnholdBike(unholdBike);

            ApiClient.getInstance(view.getContext2()).request(params, UnlockBikeResult.class, new ApiClient.ApiCallback<UnlockBikeResult>() {
                @Override
                public void onSuccess(UnlockBikeResult successData, Response<String> response) {
                    if (!view.isUnavailable()) {
                        view.showDepositInfo(true, null, successData.getResultCode(), unholdBike, lockNo, null);
                    }
                }

                @Override
                public void onFailure(HttpResponse errorData, Response<String> response) {
                    if (!view.isUnavailable()) {
                        DepositInfo depositInfo = errorData instanceof UnlockBikeResult ? ((UnlockBikeResult) errorData).getDepositInfo() : null;

                        if (depositInfo != null) {
                            depositInfo.setMessage(errorData.getResultInfo());
                        }

                        view.showDepositInfo(false, errorData.getResultInfo(), errorData.getResultCode(), unholdBike, lockNo, depositInfo);
                    }
                }
            });
        } else {
            String msg = ResourceUtils.getString(view.getContext2(), R.string.current_location_not_got);
            view.showDepositInfo(false, msg, -30030, unholdBike, lockNo, null);
        }
    }

    @Override
    public void refreshState(boolean showLoading) {
        Context context = view.getContext2();
        OrderInfo currentOrder = AppDataCache.getCurrentOrder(context);

        if (currentOrder != null) {
            String bluetooth = currentOrder.getBluetooth();
            if (showLoading) {
                view.showLoadingById(R.string.processing_hint);
            }

            if (currentOrder.getBikeVersion() == AppConstants.BikeVersion.C2) {
                BluetoothService.start(context, AppConstants.BluetoothCommand.Lock, bluetooth, false);
            } else {
                BluetoothService.start(context, AppConstants.BluetoothCommand.CheckLockDistance, bluetooth);
            }
        }
    }
}
