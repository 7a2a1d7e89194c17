/*
 * Holds one page of orders from the answer; whether more pages exist comes from ListHttpResult's
 * hasMore.
 */
package com.zenlanor.xiyou.cyou.bean.http;

import com.zenlanor.xiyou.cyou.bean.model.OrderInfo;

import java.util.List;

public class GetBikeOrderListResult extends ListHttpResult {

    private static final long serialVersionUID = 8531090645228360925L;

    /**
     * Null until set.
     */
    private List<OrderInfo> orderList;

    public List<OrderInfo> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderInfo> orderList) {
        this.orderList = orderList;
    }
}
