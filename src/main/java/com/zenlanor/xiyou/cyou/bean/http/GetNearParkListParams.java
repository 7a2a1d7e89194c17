/*
 * Request body for the GetNearParkList call, shaped like the nearby bike request: latitude,
 * longitude and an int distance. Each is primitive, so a value that was never set is sent as 0.
 */
package com.zenlanor.xiyou.cyou.bean.http;

public class GetNearParkListParams extends BaseHttpParams {

    private static final long serialVersionUID = -7644767161050434586L;

    /** 距离 */
    private int distance;

    private double poiLat;
    private double poiLng;

    public int getDistance() {
        return distance;
    }

    @Override
    public String getMethod() {
        return "GetNearParkList";
    }

    public double getPoiLat() {
        return poiLat;
    }

    public double getPoiLng() {
        return poiLng;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setPoiLat(double poiLat) {
        this.poiLat = poiLat;
    }

    public void setPoiLng(double poiLng) {
        this.poiLng = poiLng;
    }

}
