/*
 * Request parameters for the UnlockBike call, naming the bike by lock number and carrying a
 * point's latitude and longitude and an unhold flag.
 */
package com.zenlanor.xiyou.cyou.bean.http;

public class UnlockBikeParams extends BaseHttpParams {

    private static final long serialVersionUID = 2758034491305789009L;
    private String lockNo;
    /**
     * Coordinates are primitive doubles, so a point that is never set is present as 0.0 rather
     * than missing.
     */
    private double poiLat;
    private double poiLng;
    private boolean unholdBike;

    public String getLockNo() {
        return lockNo;
    }

    public void setLockNo(String lockNo) {
        this.lockNo = lockNo;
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
        return "UnlockBike";
    }

}
