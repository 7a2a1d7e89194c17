/*
 * Request body for the GetBikeOrderInfo call, sending one order id as a long. An id that was never
 * set is sent as 0.
 */
package com.zenlanor.xiyou.cyou.bean.http;

public class GetBikeOrderInfoParams extends BaseHttpParams {

    private static final long serialVersionUID = -54317849799676000L;
    private long orderId;

    @Override
    public String getMethod() {
        return "GetBikeOrderInfo";
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}
