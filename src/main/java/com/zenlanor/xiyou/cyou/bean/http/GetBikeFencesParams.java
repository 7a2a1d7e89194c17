/*
 * Request parameters for the GetBikeFences call: the latitude and longitude of one query point,
 * held in plain fields with getters and setters.
 */
package com.zenlanor.xiyou.cyou.bean.http;

/**
 * 获取电子围栏的请求参数
 */
public class GetBikeFencesParams extends BaseHttpParams {

    // 查询点纬度
    private double poiLat;
    // 查询点经度
    private double poiLng;

    /**
     * Method name this request reports to the base class.
     */
    @Override
    public String getMethod() {
        return "GetBikeFences";
    }

    public double getPoiLat() {
        return poiLat;
    }

    public double getPoiLng() {
        return poiLng;
    }

    public void setPoiLat(double poiLat) {
        this.poiLat = poiLat;
    }

    public void setPoiLng(double poiLng) {
        this.poiLng = poiLng;
    }
}
