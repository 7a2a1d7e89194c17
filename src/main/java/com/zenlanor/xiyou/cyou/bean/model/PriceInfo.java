/*
 * Holds pricing values for a lock number, received as JSON: circleFee and circleMin, their max
 * counterparts, maxOrderFee, outFenceFee and outParkFee. Every value is a plain int with no unit
 * conversion, and the class computes nothing from them; it only stores and returns them.
 */
package com.zenlanor.xiyou.cyou.bean.model;

import java.io.Serializable;

/**
 * Suppresses every compiler warning for the class, not only warnings about unused members.
 */
@SuppressWarnings("all")
public class PriceInfo implements Serializable {

    private static final long serialVersionUID = -5181342947969878017L;
    private int circleFee;
    private int circleMin;
    private String lockNo;
    private int maxCircleFee;
    private int maxCircleMin;
    private int maxOrderFee;
    private int outFenceFee;
    private int outParkFee;

    public int getCircleFee() {
        return circleFee;
    }

    public int getCircleMin() {
        return circleMin;
    }

    public String getLockNo() {
        return lockNo;
    }

    public int getMaxCircleFee() {
        return maxCircleFee;
    }

    public int getMaxCircleMin() {
        return maxCircleMin;
    }

    public int getMaxOrderFee() {
        return maxOrderFee;
    }

    public int getOutFenceFee() {
        return outFenceFee;
    }

    public int getOutParkFee() {
        return outParkFee;
    }

    public void setCircleFee(int circleFee) {
        this.circleFee = circleFee;
    }

    public void setCircleMin(int circleMin) {
        this.circleMin = circleMin;
    }

    public void setLockNo(String lockNo) {
        this.lockNo = lockNo;
    }

    public void setMaxCircleFee(int maxCircleFee) {
        this.maxCircleFee = maxCircleFee;
    }

    public void setMaxCircleMin(int maxCircleMin) {
        this.maxCircleMin = maxCircleMin;
    }

    public void setMaxOrderFee(int maxOrderFee) {
        this.maxOrderFee = maxOrderFee;
    }

    public void setOutFenceFee(int outFenceFee) {
        this.outFenceFee = outFenceFee;
    }

    public void setOutParkFee(int outParkFee) {
        this.outParkFee = outParkFee;
    }

}
