/*
 * Handles lock work that is not raw Bluetooth I/O: turning a voltage into a battery percentage,
 * picking the strongest nearby lock, mapping an advertised name to a bike version, AES-ECB of lock
 * commands, and server notices for pre-unlock, unlock and lock. Pre-unlock results go to the
 * PreUnlockCallback given at construction until clearCallback drops it. Unlock and lock results
 * are broadcast on the default EventBus. A successful reportLock feeds updateLockOrderState, which
 * rewrites the state of the order cached in AppDataCache. Each server request reads the cached
 * location first.
 */
package com.zenlanor.xiyou.cyou.module.bluetooth;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.zenlanor.xiyou.cyou.app.AppDataCache;
import com.zenlanor.xiyou.cyou.bean.event.LockNotifyEvent;
import com.zenlanor.xiyou.cyou.bean.event.UnlockNotifyEvent;
import com.zenlanor.xiyou.cyou.bean.http.LockBikeNotifyParams;
import com.zenlanor.xiyou.cyou.bean.http.LockBikeNotifyResult;
import com.zenlanor.xiyou.cyou.bean.http.PreUnlockBikeParams;
import com.zenlanor.xiyou.cyou.bean.http.PreUnlockBikeResult;
import com.zenlanor.xiyou.cyou.bean.http.UnlockBikeNotifyParams;
import com.zenlanor.xiyou.cyou.bean.http.UnlockBikeNotifyResult;
import com.zenlanor.xiyou.cyou.bean.model.DepositInfo;
import com.zenlanor.xiyou.cyou.bean.model.LockParams;
import com.zenlanor.xiyou.cyou.bean.model.OrderInfo;
import com.zenlanor.xiyou.cyou.common.error.ApiClient;
import com.zenlanor.xiyou.cyou.common.error.HttpResponse;
import com.zenlanor.xiyou.cyou.common.util.LogUtil;
import com.zenlanor.xiyou.cyou.util.AppConstants;
import com.zenlanor.xiyou.cyou.util.BikeUtils;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.response.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.greenrobot.eventbus.EventBus;

class BluetoothLockManager {

    private static final String TAG = "BluetoothLockManager";

    private Context context;
    private PreUnlockCallback callback;

    BluetoothLockManager(Context context, PreUnlockCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Maps a voltage onto a percentage using batteryStandard, whose keys are voltage strings and
     * values percent strings. The lookup relies on the keys iterating in ascending order. It finds
     * the first key above currentVoltage: no such key gives 100, the first key gives 0, and any
     * other position interpolates linearly. Example: {"3.6":"0","4.0":"50","4.2":"100"} with 4.1
     * picks index 2, so (4.1-4.0)/(4.2-4.0)=0.5 and 50+(100-50)*0.5=75.
     */
    float calculateBatteryPercent(Map<String, String> batteryStandard, float currentVoltage) {
        if (batteryStandard == null || batteryStandard.isEmpty()) {
            return 0f;
        }
        // The two lists are paired by index, which relies on keySet and values walking the map in
        // the same order.
        List<String> voltageList = new ArrayList<String>(batteryStandard.keySet());
        List<String> percentList = new ArrayList<String>(batteryStandard.values());
        int index = -1;
        for (int i = 0, count = batteryStandard.size(); i < count; i++) {
            String voltageText = voltageList.get(i);
            try {
                float voltageValue = Float.parseFloat(voltageText);
                if (currentVoltage < voltageValue) {
                    index = i;
                    break;
                }
            } catch (Exception e) {
                Log.e(TAG, "Parse battery standard error, value=" + voltageText, e);
            }
        }
        float batteryPercent;
        // A voltage equal to a key is not below it, so a reading exactly at the top key also ends
        // up here as 100.
        if (index < 0) {
            batteryPercent = 100f;
        } else if (index == 0) {
            // Below the lowest standard point.
            batteryPercent = 0f;
        } else {
            // Linear interpolation between the two neighbouring standard points.
            try {
                float minVoltage = Float.parseFloat(voltageList.get(index - 1));
                float maxVoltage = Float.parseFloat(voltageList.get(index));
                float percent = (currentVoltage - minVoltage) / (maxVoltage - minVoltage);
                int minPercent = Integer.parseInt(percentList.get(index - 1));
                int maxPercent = Integer.parseInt(percentList.get(index));
                batteryPercent = minPercent + (maxPercent - minPercent) * percent;
            } catch (Exception e) {
                Log.e(TAG, "Parse battery standard error.", e);
                batteryPercent = 0f;
            }
        }
        return batteryPercent;
    }

    /**
     * Returns the lock with the strongest average RSSI that is negative and not weaker than
     * minRssiLimit. It returns null for an empty collection or when no lock qualifies. Example:
     * limit -80 with averages -90, -70, -60 and 0 picks -60, since -90 is below the limit and 0
     * fails the negative test. Only a strictly larger value replaces the current pick, so on a tie
     * the earlier lock stays.
     */
    LockParams selectBestLock(Collection<LockParams> lockList, int minRssiLimit) {
        LockParams resultLock = null;
        for (LockParams params : lockList) {
            float rssi = params.getAverageRssi();
            if (rssi < 0 && rssi >= minRssiLimit && (resultLock == null || resultLock.getAverageRssi() < rssi)) {
                resultLock = params;
            }
        }
        return resultLock;
    }

    /**
     * Gives a bike version only for a non-empty name and at least two bytes whose first byte is
     * 0x01 or 0x02. One name maps to C1 and three others map to C2. Any other name, or input that
     * fails those checks, gives null.
     */
    AppConstants.BikeVersion resolveLockType(String bluetooth, byte[] bytes) {
        // && binds tighter than ||, so the last two tests together reject a first byte that is
        // neither 0x01 nor 0x02.
        if (TextUtils.isEmpty(bluetooth) || bytes == null || bytes.length < 2 || bytes[0] != 0x01
                && bytes[0] != 0x02) {
            return null;
        }
        switch (bluetooth) {
            case "NokeLock":
                return AppConstants.BikeVersion.C1;
            case "CyouLock":
            case "AQLock":
            case "Cyou-C2C":
                return AppConstants.BikeVersion.C2;
        }
        return null;
    }

    /**
     * Sends lockNo, the advertised name and the cached position, and returns the request object
     * created by ApiClient. Each handler reads the callback field when it runs, so results reach
     * the callback only if it has not been cleared by then.
     */
    AbstractRequest<?> requestPreUnlock(final String lockNo, String bluetooth) {
        PreUnlockBikeParams params = new PreUnlockBikeParams();
        LatLng location = AppDataCache.getLocation();
        params.setLockNo(lockNo);
        params.setBluetooth(bluetooth);
        params.setPoiLat(location.latitude);
        params.setPoiLng(location.longitude);

        return ApiClient.getInstance(context).request(params, PreUnlockBikeResult.class,
                new ApiClient.ApiCallback<PreUnlockBikeResult>() {
            @Override
            public void onSuccess(PreUnlockBikeResult response, Response<String> http) {
                if (callback != null) {
                    callback.onPreUnlockSuccess(response);
                }
            }

            @Override
            public void onFailure(HttpResponse response, Response<String> http) {
                if (callback != null) {
                    DepositInfo depositInfo = null;
                    if (response instanceof PreUnlockBikeResult) {
                        PreUnlockBikeResult result = (PreUnlockBikeResult) response;
                        depositInfo = result.getDepositInfo();
                    }
                    if (depositInfo != null) {
                        depositInfo.setMessage(response.getResultInfo());
                    }
                    callback.onPreUnlockFailure(response, lockNo, depositInfo);
                }
            }
        });
    }

    /**
     * Both pre-unlock handlers read this field when a reply arrives, so requests already in flight
     * also stop reporting.
     */
    void clearCallback() {
        callback = null;
    }

    /**
     * synchronized so two calls on this manager do not interleave the read-modify-write of the
     * cached order. It only acts on an order that is riding or holding; otherwise nothing is
     * stored or posted. tmpLocking picks which of the two state strings is written before the
     * LockNotifyEvent goes out.
     */
    synchronized void updateLockOrderState(LockBikeNotifyResult notifyResponse, boolean tmpLocking) {
        OrderInfo order = AppDataCache.getCurrentOrder(context);
        if (order == null || !order.isRidingOrHolding()) {
            return;
        }

        String stateText = tmpLocking ? "\u4e34\u505c\u4e2d" : "\u5df2\u5173\u95ed";
        order.setOrderState(stateText);
        AppDataCache.setCurrentOrder(context, order);

        EventBus.getDefault().post(new LockNotifyEvent(notifyResponse, tmpLocking));
    }

    /**
     * Reports an unlock, flagging it as a hold release when the cached order is holding. A
     * successful normal unlock saves the bike version derived from the returned device number
     * under the bluetooth name. Success and failure both post an UnlockNotifyEvent, with a null
     * response on failure. The analytics event depends on the hold flag.
     */
    void reportUnlock(final String bluetooth) {
        OrderInfo order = AppDataCache.getCurrentOrder(context);
        UnlockBikeNotifyParams params = new UnlockBikeNotifyParams();
        // Computed before the request and captured, so later changes to the cached order do not
        // alter how the reply is handled.
        final boolean unholdBike = order != null && order.isHolding();
        LatLng location = AppDataCache.getLocation();
        params.setBluetooth(bluetooth);
        params.setPoiLat(location.latitude);
        params.setPoiLng(location.longitude);
        params.setUnholdBike(unholdBike);
        ApiClient.getInstance(context).request(params, UnlockBikeNotifyResult.class,
                new ApiClient.ApiCallback<UnlockBikeNotifyResult>() {
            @Override
            public void onSuccess(UnlockBikeNotifyResult response, Response<String> http) {
                if (unholdBike) {
                    MobclickAgent.onEvent(context, "XYBUnholdBike", "XYBUnholdBike_Bluetooth");
                } else {
                    AppDataCache.saveBikeVersion(bluetooth, BikeUtils.getBikeVersion(response.getDeviceNo(), bluetooth));
                    MobclickAgent.onEvent(context, "XYBBluetoothUnlock", "XYBBluetoothUnlock_Success");
                }
                EventBus.getDefault().post(
                        new UnlockNotifyEvent(response, bluetooth, null, unholdBike));
            }

            @Override
            public void onFailure(HttpResponse response, Response<String> http) {
                // Posted for hold releases too, so listeners always learn the outcome; only a
                // failed normal unlock is counted.
                EventBus.getDefault().post(new UnlockNotifyEvent(null, bluetooth, null, unholdBike));
                if (!unholdBike) {
                    MobclickAgent.onEvent(context, "XYBBluetoothUnlock", "XYBBluetoothUnlock_Failure");
                }
            }
        });
    }

    /**
     * Reports a lock with the walked distance and a nullable holdBike flag. Any balance in the
     * reply is cached. The state update happens only when the reply can be completed; otherwise an
     * error LockNotifyEvent is posted.
     */
    void reportLock(String bluetooth, int distance, final Boolean holdBike) {
        LockBikeNotifyParams params = new LockBikeNotifyParams();
        LatLng location = AppDataCache.getLocation();
        params.setPoiLat(location.latitude);
        params.setPoiLng(location.longitude);
        params.setBluetooth(bluetooth);
        params.setDistance(distance);
        params.setHoldBike(holdBike);

        ApiClient.getInstance(context).request(params, LockBikeNotifyResult.class,
                new ApiClient.ApiCallback<LockBikeNotifyResult>() {
            @Override
            public void onSuccess(LockBikeNotifyResult response, Response<String> http) {
                // Compared with the same string updateLockOrderState writes when tmpLocking is
                // true, so the reply's state decides that branch.
                boolean tmpLocking = "\u4e34\u505c\u4e2d".equals(response.getOrderState());
                Integer balance = response.getBalance();
                if (balance != null) {
                    AppDataCache.setBalance(context, balance);
                }
                boolean error = false;
                if (tmpLocking) {
                    LatLng location = AppDataCache.getLocation();
                    if (location != null) {
                        response.setEndLat(location.latitude);
                        response.setEndLng(location.longitude);
                    }
                } else if (TextUtils.isEmpty(response.getStartTime())) {
                    OrderInfo order = AppDataCache.getCurrentOrder(context);
                    if (order != null && order.getOrderId() == response.getOrderId()) {
                        response.fillDatas(order);
                    } else {
                        error = true;
                    }
                }
                if (!error) {
                    updateLockOrderState(response, tmpLocking);
                } else {
                    // A null holdBike counts as false in the error event.
                    boolean unholdBike = holdBike != null && holdBike;
                    EventBus.getDefault().post(new LockNotifyEvent(null, unholdBike, true, null));
                }
            }

            @Override
            public void onFailure(HttpResponse response, Response<String> http) {
                LogUtil.warn(TAG, "LockBikeNotify fail.");
                // With holdBike null, a failure posts no event and is only logged.
                if (holdBike != null) {
                    EventBus.getDefault().post(new LockNotifyEvent(null, holdBike, true, response.getResultInfo()));
                }
            }
        });
    }

    /**
     * Closes out the cached order locally, and order must be non-null. With shiftPosition it
     * records the current position, sets the end time to now, and sets the end coordinates when a
     * position exists. It then recomputes the distance from the cached trips and saves. Only a
     * lock-fail order also gets the state string updateLockOrderState writes for a non-temporary
     * lock, followed by a LockNotifyEvent.
     */
    void finishOrder(boolean shiftPosition, OrderInfo order) {
        if (shiftPosition) {
            LatLng location = AppDataCache.getLocation();
            AppDataCache.recordLocation(context, location);
            order.setEndTime(AppConstants.DATE_FORMAT.format(new Date()));
            if (location != null) {
                order.setEndLat(location.latitude);  // 标记订单终点位置。
                order.setEndLng(location.longitude);
            }
        }
        order.updateDistance(BikeUtils.calculateTripDistance(AppDataCache.getTrips(context)));
        // Saved before the lock-fail check so the end data and distance persist even when the
        // state stays unchanged.
        AppDataCache.setCurrentOrder(context, order);
        if (order.isLockFail()) {
            order.setOrderState("\u5df2\u5173\u95ed");
            AppDataCache.setCurrentOrder(context, order);
            EventBus.getDefault().post(new LockNotifyEvent(null, false));
        }
    }

    /**
     * Runs AES in ECB mode without padding, so cmd must be a multiple of 16 bytes and key 16, 24
     * or 32 bytes long. Example: a 16-byte command with a 16-byte key yields 16 bytes. A wrong
     * length or any other failure is logged with the command bytes and returns null.
     */
    byte[] aesCrypt(boolean encrypt, byte[] cmd, byte[] key) {
        try {
            SecretKeySpec separateKey = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, separateKey);
            return cipher.doFinal(cmd);
        } catch (Exception e) {
            LogUtil.error(TAG, (encrypt ? "Encrypt" : "Decrypt") + " cmd fail, Cmd=" + Arrays.toString(cmd), e);
            return null;
        }
    }

    /**
     * Receives pre-unlock outcomes from requestPreUnlock. On failure it gets the server response,
     * the lock number and deposit info that may be null.
     */
    interface PreUnlockCallback {
        void onPreUnlockSuccess(PreUnlockBikeResult response);
        void onPreUnlockFailure(HttpResponse response, String deviceNo, DepositInfo deposit);
    }
}
