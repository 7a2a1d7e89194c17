/*
 * Shared result type for order calls: fees kept as strings, balance, distance, start and end
 * coordinates and times, order id and state. fillDatas copies ten of these fields in from an
 * OrderInfo, and updateOrder copies the same fields back out to an OrderInfo with the same id,
 * optionally with the state. Neither method touches balance, and only updateOrder reads orderId,
 * so the id must be set separately before updateOrder can match.
 */
package com.zenlanor.xiyou.cyou.bean.http;

import com.zenlanor.xiyou.cyou.bean.model.OrderInfo;

/**
 * 订单结果
 */
public class OrderResult extends BaseHttpResult {

    private static final long serialVersionUID = 2113725846125660436L;
    private String actualFee;           //订单实际应收费用
    /**
     * Boxed, so null means the response gave no balance; neither fillDatas nor updateOrder copies
     * it.
     */
    private Integer balance;            //当前余额
    private int distance;               //订单骑行里程
    private double endLat;              //订单还车纬度
    private double endLng;              //订单还车经度
    private String endTime;             //订单还车时间
    /**
     * Defaults to 0 and is not set by fillDatas, so a fresh result matches only an OrderInfo whose
     * id is also 0.
     */
    private long orderId;               //订单ID
    private String orderState;          //订单状态
    private String punishFee;           //订单罚金
    private String realPayFee;          //订单实际收费
    private double startLat;            //订单起租纬度
    private double startLng;            //订单起租经度
    private String startTime;           //订单开始时间

    /**
     * Reads each getter of data without a null check, so data must be non-null; orderId,
     * orderState and balance keep their current values.
     */
    public void fillDatas(OrderInfo data) {
        setActualFee(data.getActualFee());
        setRealPayFee(data.getRealPayFee());
        setPunishFee(data.getPunishFee());
        setStartTime(data.getStartTime());
        setStartLng(data.getStartLng());
        setStartLat(data.getStartLat());
        setEndTime(data.getEndTime());
        setEndLng(data.getEndLng());
        setEndLat(data.getEndLat());
        setDistance(data.getDistance());
    }

    public String getActualFee() {
        return actualFee;
    }

    public Integer getBalance() {
        return balance;
    }

    public int getDistance() {
        return distance;
    }

    public double getEndLat() {
        return endLat;
    }

    public double getEndLng() {
        return endLng;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getOrderState() {
        return orderState;
    }

    public String getPunishFee() {
        return punishFee;
    }

    public String getRealPayFee() {
        return realPayFee;
    }

    public double getStartLat() {
        return startLat;
    }

    public double getStartLng() {
        return startLng;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setActualFee(String actualFee) {
        this.actualFee = actualFee;
    }

    public void setBalance(Integer balance) {
        this.balance = balance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setEndLat(double endLat) {
        this.endLat = endLat;
    }

    public void setEndLng(double endLng) {
        this.endLng = endLng;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public void setPunishFee(String punishFee) {
        this.punishFee = punishFee;
    }

    public void setRealPayFee(String realPayFee) {
        this.realPayFee = realPayFee;
    }

    public void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    public void setStartLng(double startLng) {
        this.startLng = startLng;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void updateOrder(OrderInfo data, boolean updateOrderState) {
        // Skips silently on null data or a different id: with orderId 42, an OrderInfo with id 43
        // is left untouched.
        if (data != null && data.getOrderId() == getOrderId()) {

            data.setActualFee(actualFee);
            data.setRealPayFee(realPayFee);
            data.setPunishFee(punishFee);
            data.setStartTime(startTime);
            data.setStartLng(startLng);
            data.setStartLat(startLat);
            data.setEndTime(endTime);
            data.setEndLng(endLng);
            data.setEndLat(endLat);
            // Distance goes through OrderInfo.updateDistance, while the other fields use plain
            // setters.
            data.updateDistance(distance);
            // Order state is copied only on request, so a caller passing false keeps the state the
            // OrderInfo already has.
            if (updateOrderState) {
                data.setOrderState(orderState);
            }
        }
    }
}
