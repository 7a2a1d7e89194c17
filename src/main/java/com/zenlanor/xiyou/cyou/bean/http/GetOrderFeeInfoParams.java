/*
 * Request body for the GetOrderFeeInfo call: an order id plus the caller's latitude and longitude,
 * each set through a plain setter and read back through its getter, with no checks on any value.
 */
package com.zenlanor.xiyou.cyou.bean.http;

/**
 * Description:获取订单费用
 */
public class GetOrderFeeInfoParams extends BaseHttpParams {

    private static final long serialVersionUID = 1701734953184027589L;
    /**
     * Primitive long, so an unset id reads as 0 rather than null.
     */
    private long orderId;
    private double poiLat;
    private double poiLng;

    @Override
    public String getMethod() {
        return "GetOrderFeeInfo";
    }

    public long getOrderId() {
        return orderId;
    }

    public double getPoiLat() {
        return poiLat;
    }

    public double getPoiLng() {
        return poiLng;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setPoiLat(double poiLat) {
        this.poiLat = poiLat;
    }

    public void setPoiLng(double poiLng) {
        this.poiLng = poiLng;
    }
}
