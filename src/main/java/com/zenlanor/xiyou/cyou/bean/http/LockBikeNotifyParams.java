/*
 * Request reporting a lock event for the LockBikeNotify call, with the bluetooth id, a distance,
 * an optional hold flag and the caller's position.
 */
package com.zenlanor.xiyou.cyou.bean.http;

import com.alibaba.fastjson.annotation.JSONField;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;

public class LockBikeNotifyParams extends BaseHttpParams {

    private static final long serialVersionUID = -40317812319196143L;
    /**
     * Serialized by fastjson under the key blueTooth rather than the field name.
     */
    @JSONField(name = "blueTooth")
    private String bluetooth;
    private int distance;
    /**
     * Boxed Boolean, so it is null when never set; isHoldBike then returns null, and unboxing that
     * result would throw.
     */
    private Boolean holdBike;
    private double poiLat;
    private double poiLng;

    public String getBluetooth() {
        return bluetooth;
    }

    public int getDistance() {
        return distance;
    }

    @Override
    public String getMethod() {
        return "LockBikeNotify";
    }

    public double getPoiLat() {
        return poiLat;
    }

    public double getPoiLng() {
        return poiLng;
    }

    public Boolean isHoldBike() {
        return holdBike;
    }

    public void setBluetooth(String bluetooth) {
        // Stores the normalized form, so the getter can return text different from the argument.
        this.bluetooth = AppUtils.normalizeBluetooth(bluetooth);
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setHoldBike(Boolean holdBike) {
        this.holdBike = holdBike;
    }

    public void setPoiLat(double poiLat) {
        this.poiLat = poiLat;
    }

    public void setPoiLng(double poiLng) {
        this.poiLng = poiLng;
    }
}
