/*
 * Carries a single order's details from the answer; it extends BaseHttpResult, so it has no paging
 * flag.
 */
package com.zenlanor.xiyou.cyou.bean.http;

import com.zenlanor.xiyou.cyou.bean.model.OrderInfo;

public class GetBikeOrderInfoResult extends BaseHttpResult {

    private static final long serialVersionUID = -4452378826520946803L;

    /**
     * Null until the answer fills it or setOrderInfo runs.
     */
    private OrderInfo orderInfo;

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }
}
