/*
 * Response carrying the fee figures for one order: the order id and three amounts kept as strings,
 * filled through setters and read through getters. Amounts are stored as text exactly as given, so
 * any arithmetic on them needs parsing by the caller.
 */
package com.zenlanor.xiyou.cyou.bean.http;

/**
 * Description:获取订单费用
 */
public class GetOrderFeeInfoResult extends BaseHttpResult {

    private static final long serialVersionUID = -7127935659290790555L;
    /**
     * No parsing happens here, and an absent value stays null.
     */
    private String actualFee;           //订单实际应收费用
    private long orderId;               //订单ID
    private String punishFee;           //当前订单预计罚金
    private String realPayFee;          //当前订单预计实际费用


    public String getActualFee() {
        return actualFee;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getPunishFee() {
        return punishFee;
    }

    public String getRealPayFee() {
        return realPayFee;
    }

    public void setActualFee(String actualFee) {
        this.actualFee = actualFee;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setPunishFee(String punishFee) {
        this.punishFee = punishFee;
    }

    public void setRealPayFee(String realPayFee) {
        this.realPayFee = realPayFee;
    }
}
