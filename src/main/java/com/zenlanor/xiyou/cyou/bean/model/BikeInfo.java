/*
 * Bike details from the server: device and lock numbers, pricing figures, battery percentage,
 * full-charge range and a Bluetooth identifier. Some values are derived, not stored:
 * getUsableDistance scales the range by battery, getBikeVersion asks BikeUtils using the device
 * number and the Bluetooth value, and getPriceInfo copies the pricing fields into a separate
 * PriceInfo. usedBike is local state that JSON neither writes nor reads.
 */
package com.zenlanor.xiyou.cyou.bean.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.util.AppConstants;
import com.zenlanor.xiyou.cyou.util.BikeUtils;

import java.io.Serializable;

public class BikeInfo implements Serializable {

    private static final long serialVersionUID = 3360476973954547364L;
    private String deviceNo;
    private String lockNo;
    private int outFenceFee;
    private int outParkFee;
    private int outCellPower; //单位%
    private int circleFee;
    private int circleMin;
    private int maxCircleFee;
    private int maxCircleMin;
    private int maxOrderFee;//订单封顶最大值
    // 满电量行驶距离
    private String fullDistance;
    /**
     * Read and written under the JSON key blueTooth.
     */
    @JSONField(name = "blueTooth")
    private String bluetooth;

    /**
     * Excluded from JSON in both directions, so it stays false after parsing until setUsedBike is
     * called.
     */
    @JSONField(serialize = false, deserialize = false)
    private boolean usedBike;


    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getLockNo() {
        return lockNo;
    }

    public void setLockNo(String lockNo) {
        this.lockNo = lockNo;
    }


    public int getCircleFee() {
        return circleFee;
    }

    public void setCircleFee(int circleFee) {
        this.circleFee = circleFee;
    }

    public int getCircleMin() {
        return circleMin;
    }

    public void setCircleMin(int circleMin) {
        this.circleMin = circleMin;
    }

    public int getMaxCircleFee() {
        return maxCircleFee;
    }

    public void setMaxCircleFee(int maxCircleFee) {
        this.maxCircleFee = maxCircleFee;
    }

    public int getMaxCircleMin() {
        return maxCircleMin;
    }

    public void setMaxCircleMin(int maxCircleMin) {
        this.maxCircleMin = maxCircleMin;
    }

    public int getMaxOrderFee() {
        return maxOrderFee;
    }

    public void setMaxOrderFee(int maxOrderFee) {
        this.maxOrderFee = maxOrderFee;
    }

    public String getBluetooth() {
        return bluetooth;
    }

    /**
     * Stores the formatted value, so what getBikeVersion passes to BikeUtils is the formatted
     * form, not the raw server string.
     */
    public void setBluetooth(String value) {
        this.bluetooth = AppUtils.formatBluetooth(value);
    }

    public String getFullDistance() {
        return fullDistance;
    }

    public void setFullDistance(String fullDistance) {
        this.fullDistance = fullDistance;
    }

    public int getOutCellPower() {
        return outCellPower;
    }

    public void setOutCellPower(int outCellPower) {
        this.outCellPower = outCellPower;
    }

    /**
     * Remaining range is battery percent times full range, rounded to the nearest whole number:
     * outCellPower 80 and fullDistance "25.5" give 0.8 × 25.5 = 20.4, returned as 20. A battery
     * value of 0 or below returns 0 without parsing fullDistance. The value is kept out of JSON
     * output.
     */
    @JSONField(serialize = false)
    public int getUsableDistance() {
        if (outCellPower > 0) {
            float totalDistance = (float) AppUtils.parseDouble(fullDistance);
            // Dividing by 100.0F makes the arithmetic floating point; integer division
            // outCellPower / 100 would give 0 for any value below 100.
            float remainDistance = outCellPower / 100.0F * totalDistance;
            return Math.round(remainDistance);
        } else {
            return 0;
        }
    }

    public int getOutFenceFee() {
        return outFenceFee;
    }

    public void setOutFenceFee(int outFenceFee) {
        this.outFenceFee = outFenceFee;
    }

    public int getOutParkFee() {
        return outParkFee;
    }

    public void setOutParkFee(int outParkFee) {
        this.outParkFee = outParkFee;
    }

    public boolean isUsedBike() {
        return usedBike;
    }

    public void setUsedBike(boolean usedBike) {
        this.usedBike = usedBike;
    }

    /**
     * Worked out on each call and kept out of JSON output, so it needs no field or setter.
     */
    @JSONField(serialize = false)
    public AppConstants.BikeVersion getBikeVersion() {
        return BikeUtils.getBikeVersion(getDeviceNo(), getBluetooth());
    }

    /**
     * Returns a new PriceInfo on each call, copying the lock number and the seven fee and minute
     * fields; later changes to this bike do not reach a PriceInfo already returned. Device number,
     * Bluetooth value, battery and range are not copied.
     */
    @JSONField(serialize = false)
    public PriceInfo getPriceInfo() {
        PriceInfo priceInfo = new PriceInfo();
        priceInfo.setLockNo(getLockNo());
        priceInfo.setCircleFee(getCircleFee());
        priceInfo.setCircleMin(getCircleMin());
        priceInfo.setMaxCircleFee(getMaxCircleFee());
        priceInfo.setMaxCircleMin(getMaxCircleMin());
        priceInfo.setMaxOrderFee(getMaxOrderFee());
        priceInfo.setOutFenceFee(getOutFenceFee());
        priceInfo.setOutParkFee(getOutParkFee());
        return priceInfo;
    }
}
