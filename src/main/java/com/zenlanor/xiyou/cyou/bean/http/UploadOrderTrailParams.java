/*
 * Request parameters for the UploadOrderTrail call: an order id, a distance as a whole number and
 * a list of trail entries.
 */
package com.zenlanor.xiyou.cyou.bean.http;

import java.util.List;

public class UploadOrderTrailParams extends BaseHttpParams {

    private static final long serialVersionUID = -1693974784737134452L;

    /**
     * Held as a String here, while UnlockBikeNotifyResult holds the order id as a long, so callers
     * convert between the two.
     */
    private String orderId;
    private int distance;
    /**
     * Each entry is a string array; the list is stored by reference, so later changes the caller
     * makes to it show up in this request.
     */
    private List<String[]> trailMeta;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public List<String[]> getTrailMeta() {
        return trailMeta;
    }

    public void setTrailMeta(List<String[]> trailMeta) {
        this.trailMeta = trailMeta;
    }

    @Override
    public String getMethod() {
        return "UploadOrderTrail";
    }

}
