/*
 * Request for the PreUnlockBike check: a bluetooth id, a lock number and the caller's position,
 * set through accessors; only the bluetooth setter changes its input.
 */
package com.zenlanor.xiyou.cyou.bean.http;

import com.alibaba.fastjson.annotation.JSONField;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;

/**
 * Description:前置开车检查合法性参数类
 */
public class PreUnlockBikeParams extends BaseHttpParams {

    private static final long serialVersionUID = -3879461612714648239L;
    /**
     * fastjson maps this field to the JSON key blueTooth.
     */
    @JSONField(name = "blueTooth")
    private String bluetooth;
    /**
     * Stored as given, without normalization.
     */
    private String lockNo;
    private double poiLat;
    private double poiLng;

    public String getBluetooth() {
        return bluetooth;
    }

    public String getLockNo() {
        return lockNo;
    }

    @Override
    public String getMethod() {
        return "PreUnlockBike";
    }

    public double getPoiLat() {
        return poiLat;
    }

    public double getPoiLng() {
        return poiLng;
    }

    public void setBluetooth(String bluetooth) {
        // Stores the result of AppUtils.normalizeBluetooth, not the raw argument.
        this.bluetooth = AppUtils.normalizeBluetooth(bluetooth);
    }

    public void setLockNo(String lockNo) {
        this.lockNo = lockNo;
    }

    public void setPoiLat(double poiLat) {
        this.poiLat = poiLat;
    }

    public void setPoiLng(double poiLng) {
        this.poiLng = poiLng;
    }
}
