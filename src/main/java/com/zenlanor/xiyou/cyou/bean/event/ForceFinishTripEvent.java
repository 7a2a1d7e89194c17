/*
 * Each instance is built by one of two constructors. One sets the order and holdBike, and the
 * other sets only lockFail and leaves the order null.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import com.zenlanor.xiyou.cyou.bean.model.OrderInfo;

import java.io.Serializable;

/**
 * 强行结束行程
 */
public class ForceFinishTripEvent implements Serializable {

    private static final long serialVersionUID = 8097337352251566923L;

    private final OrderInfo order;

    /**
     * In this form lockFail stays false.
     */
    public ForceFinishTripEvent(OrderInfo order, boolean holdBike) {
        this.order = order;
        this.holdBike = holdBike;
    }

    private boolean holdBike;

    private boolean lockFail;

    /**
     * In this form holdBike stays false and getOrder returns null.
     */
    public ForceFinishTripEvent(boolean lockFail) {
        this.order = null;
        this.lockFail = lockFail;
    }

    public OrderInfo getOrder() {
        return order;
    }

    public boolean isHoldBike() {
        return holdBike;
    }

    public boolean isLockFail() {
        return lockFail;
    }
}
