/*
 * Serializable event that carries one OrderInfo, fixed in the constructor and returned unchanged
 * by getOrder. The constructor does not check for null.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import com.zenlanor.xiyou.cyou.bean.model.OrderInfo;

import java.io.Serializable;

/** 找到未完成的订单 */
public class UnfinishedOrderFoundEvent implements Serializable {

    private static final long serialVersionUID = 4926912318135498845L;

    private final OrderInfo order;

    public UnfinishedOrderFoundEvent(OrderInfo order) {
        this.order = order;
    }

    public OrderInfo getOrder() {
        return order;
    }

}
