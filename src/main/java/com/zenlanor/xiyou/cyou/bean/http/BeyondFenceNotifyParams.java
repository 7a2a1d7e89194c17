/*
 * Request body for the BeyondFenceNotify call, sending a bike's bluetooth address and a
 * latitude/longitude pair.
 */
package com.zenlanor.xiyou.cyou.bean.http;

import com.alibaba.fastjson.annotation.JSONField;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;

public class BeyondFenceNotifyParams extends BaseHttpParams {

    private static final long serialVersionUID = -6467353044013288409L;

    /**
     * Serialized under the key blueTooth, with that casing, instead of the field name.
     */
    @JSONField(name = "blueTooth")
    private String bluetooth; // 自行车蓝牙地址

    private double poiLat;
    private double poiLng;

    public String getBluetooth() {
        return bluetooth;
    }

    @Override
    public String getMethod() {
        return "BeyondFenceNotify";
    }

    public double getPoiLat() {
        return poiLat;
    }

    public double getPoiLng() {
        return poiLng;
    }

    public void setBluetooth(String bluetooth) {
        // The input is normalized by AppUtils.formatBluetooth, so both the getter and the JSON
        // carry the formatted form, not the raw value.
        this.bluetooth = AppUtils.formatBluetooth(bluetooth);
    }

    public void setPoiLat(double poiLat) {
        this.poiLat = poiLat;
    }

    public void setPoiLng(double poiLng) {
        this.poiLng = poiLng;
    }

}
