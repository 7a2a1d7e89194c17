/*
 * Serializable event that wraps an unlock-notification result and a hold flag. The constructor
 * stamps the bluetooth address and device number into that result, and success is judged from the
 * result's order id.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import android.text.TextUtils;

import com.zenlanor.xiyou.cyou.bean.http.UnlockBikeNotifyResult;

import java.io.Serializable;

public class UnlockNotifyEvent implements Serializable {

    private static final long serialVersionUID = 8817839421635041922L;

    private final UnlockBikeNotifyResult data;
    private final boolean unhold;

    public UnlockNotifyEvent(UnlockBikeNotifyResult data, String bluetooth, String deviceNo, boolean unhold) {
        this.data = data;
        this.unhold = unhold;
        // A null result is stored as null. Otherwise the bluetooth value always overwrites the
        // result's own, even when it is null.
        if (data != null) {
            data.setBluetooth(bluetooth);
            // A null or empty deviceNo keeps whatever device number the result already had.
            if (!TextUtils.isEmpty(deviceNo)) {
                data.setDeviceNo(deviceNo);
            }
        }
    }

    public UnlockBikeNotifyResult getData() {
        return data;
    }

    /**
     * 是否解锁成功
     *
     * @return 成功时返回true，否则返回false
     */
    public boolean isSuccess() {
        // Null data, or an order id of 0 or below, counts as failure.
        return data != null && data.getOrderId() > 0;
    }

    public boolean isUnhold() {
        return unhold;
    }

}
