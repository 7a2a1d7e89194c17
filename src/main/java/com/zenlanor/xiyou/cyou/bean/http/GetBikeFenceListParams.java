/*
 * Request body for the GetBikeFenceList call, sending only a latitude and a longitude. Both are
 * primitive doubles, so unset values go out as 0.0.
 */
package com.zenlanor.xiyou.cyou.bean.http;

public class GetBikeFenceListParams extends BaseHttpParams {

    private static final long serialVersionUID = 116454337881930432L;

    private double poiLat;
    private double poiLng;

    @Override
    public String getMethod() {
        return "GetBikeFenceList";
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
