/*
 * Recharge pre-order request with a payment amount, a reward amount, a pay source and a pay type;
 * getMethod names it RechargePre.
 */
package com.zenlanor.xiyou.cyou.bean.http;

/**
 * Description:充值预下单
 */
public class RechargePreParams extends BaseHttpParams {

    private static final long serialVersionUID = 76849428644139283L;
    /**
     * Amounts are doubles, so a value such as 0.1 is held in binary floating point and may not be
     * exact.
     */
    private double payAmount;
    private String payFrom;
    /**
     * Free text; this class enforces no set of allowed values.
     */
    private String payType;
    private double rewardAmount;

    @Override
    public String getMethod() {
        return "RechargePre";
    }

    public double getPayAmount() {
        return payAmount;
    }

    public String getPayFrom() {
        return payFrom;
    }

    public String getPayType() {
        return payType;
    }

    public double getRewardAmount() {
        return rewardAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayFrom(String payFrom) {
        this.payFrom = payFrom;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setRewardAmount(double rewardAmount) {
        this.rewardAmount = rewardAmount;
    }
}
