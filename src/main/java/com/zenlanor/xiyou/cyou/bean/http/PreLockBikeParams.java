/*
 * Request for the PreLockBike check, carrying the bluetooth id and the caller's latitude and
 * longitude.
 */
package com.zenlanor.xiyou.cyou.bean.http;

import com.alibaba.fastjson.annotation.JSONField;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;

/**
 * Description:前置锁车检查合法性参数类
 */
public class PreLockBikeParams extends BaseHttpParams {

    private static final long serialVersionUID = 1571128802402980953L;
    /**
     * Written to JSON under the key blueTooth.
     */
    @JSONField(name = "blueTooth")
    private String bluetooth;
    /**
     * Both coordinates default to 0.0 when unset.
     */
    private double poiLat;
    private double poiLng;

    public String getBluetooth() {
        return bluetooth;
    }

    @Override
    public String getMethod() {
        return "PreLockBike";
    }

    public double getPoiLat() {
        return poiLat;
    }

    public double getPoiLng() {
        return poiLng;
    }

    public void setBluetooth(String bluetooth) {
        // Keeps the normalized value from AppUtils, so getBluetooth may differ from the string
        // passed in.
        this.bluetooth = AppUtils.normalizeBluetooth(bluetooth);
    }

    public void setPoiLat(double poiLat) {
        this.poiLat = poiLat;
    }

    public void setPoiLng(double poiLng) {
        this.poiLng = poiLng;
    }
}
