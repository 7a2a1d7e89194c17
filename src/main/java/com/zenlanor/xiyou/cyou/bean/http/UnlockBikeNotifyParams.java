/*
 * Request parameters for the UnlockBikeNotify call: a Bluetooth identifier, a point's latitude and
 * longitude, and an unhold flag, under the method name getMethod returns.
 */
package com.zenlanor.xiyou.cyou.bean.http;

import com.alibaba.fastjson.annotation.JSONField;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;

public class UnlockBikeNotifyParams extends BaseHttpParams {

    private static final long serialVersionUID = -6329229033677675878L;
    /**
     * Serialized and parsed under the JSON key blueTooth, not under the field name.
     */
    @JSONField(name = "blueTooth")
    private String bluetooth;
    private double poiLat;
    private double poiLng;
    private boolean unholdBike;

    public String getBluetooth() {
        return bluetooth;
    }

    /**
     * Stores the value after AppUtils.normalizeBluetooth, not as given, so getBluetooth can return
     * something different from what was passed in.
     */
    public void setBluetooth(String value) {
        this.bluetooth = AppUtils.normalizeBluetooth(value);
    }

    public double getPoiLat() {
        return poiLat;
    }

    public void setPoiLat(double poiLat) {
        this.poiLat = poiLat;
    }

    public double getPoiLng() {
        return poiLng;
    }

    public void setPoiLng(double poiLng) {
        this.poiLng = poiLng;
    }

    public boolean isUnholdBike() {
        return unholdBike;
    }

    public void setUnholdBike(boolean unholdBike) {
        this.unholdBike = unholdBike;
    }

    @Override
    public String getMethod() {
        return "UnlockBikeNotify";
    }

}
