/*
 * Request body for the LockBike call: the lock number, a distance, a hold flag and the caller's
 * latitude and longitude, all set and read with plain accessors and no checks.
 */
package com.zenlanor.xiyou.cyou.bean.http;

/**
 * Description:锁定单车
 */
public class LockBikeParams extends BaseHttpParams {

    private static final long serialVersionUID = -6981108800640260071L;

    private int distance;
    /**
     * Primitive, unlike the boxed flag in LockBikeNotifyParams, so it is false when never set and
     * cannot be null.
     */
    private boolean holdBike;
    private String lockNo;
    private double poiLat;
    private double poiLng;

    public int getDistance() {
        return distance;
    }

    public String getLockNo() {
        return lockNo;
    }

    @Override
    public String getMethod() {
        return "LockBike";
    }

    public double getPoiLat() {
        return poiLat;
    }

    public double getPoiLng() {
        return poiLng;
    }

    public boolean isHoldBike() {
        return holdBike;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setHoldBike(boolean holdBike) {
        this.holdBike = holdBike;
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
