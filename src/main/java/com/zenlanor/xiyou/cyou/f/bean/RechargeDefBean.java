/*
 * Holds one recharge option: a title, the amount charged, a reward amount and an isChoose marker,
 * each readable and writable through its getter and setter. It implements Serializable, so
 * instances can be written out and restored by Java serialization.
 */
package com.zenlanor.xiyou.cyou.f.bean;

import java.io.Serializable;

public class RechargeDefBean implements Serializable{
    private String  chargeTitle;
    private double chargeAmount;
    private double rewardAmount;
    /**
     * Starts at 0, but the constructor always overwrites it with the value passed in.
     */
    private int isChoose = 0;

    public RechargeDefBean(String chargeTitle, double chargeAmount, double rewardAmount,int isChoose) {
        this.chargeTitle = chargeTitle;
        this.chargeAmount = chargeAmount;
        this.rewardAmount = rewardAmount;
        this.isChoose = isChoose;
    }

    public String getChargeTitle() {
        return chargeTitle;
    }

    public void setChargeTitle(String chargeTitle) {
        this.chargeTitle = chargeTitle;
    }

    public double getChargeAmount() {
        return chargeAmount;
    }

    public void setChargeAmount(double chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

    public double getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(double rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public int getIsChoose() {
        return isChoose;
    }

    public void setIsChoose(int isChoose) {
        this.isChoose = isChoose;
    }

}
