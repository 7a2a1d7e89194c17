/*
 * Request body for the ChargeRefund call, whose only field of its own is the refund method string
 * payType.
 */
package com.zenlanor.xiyou.cyou.bean.http;

public class ChargeRefundParams extends BaseHttpParams {

    private static final long serialVersionUID = -5082875442512588068L;

    /** 退款方式 */
    private String payType;

    @Override
    public String getMethod() {
        return "ChargeRefund";
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

}
