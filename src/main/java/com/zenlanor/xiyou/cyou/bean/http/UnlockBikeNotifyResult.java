/*
 * Response of the unlock-notify call: order id and state, lock and device numbers, per-cycle fee
 * and minutes, and a bike icon. It also holds a Bluetooth value that is set locally in code and is
 * neither read from nor written to JSON.
 */
package com.zenlanor.xiyou.cyou.bean.http;

import com.alibaba.fastjson.annotation.JSONField;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;

public class UnlockBikeNotifyResult extends BaseHttpResult {

    private static final long serialVersionUID = -5690308961022462838L;

    private long orderId;
    private String lockNo;
    private String orderState;
    /**
     * Fee and minutes per cycle share their names with BikeInfo; this class only stores them and
     * does no pricing with them.
     */
    private int circleFee;
    private int circleMin;
    private String bikeIcon;
    private String deviceNo;

    /**
     * Excluded from fastjson in both directions, so after parsing it stays null until setBluetooth
     * is called.
     */
    @JSONField(serialize = false, deserialize = false)
    private String bluetooth;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getLockNo() {
        return lockNo;
    }

    public void setLockNo(String lockNo) {
        this.lockNo = lockNo;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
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

    public String getBikeIcon() {
        return bikeIcon;
    }

    public void setBikeIcon(String bikeIcon) {
        this.bikeIcon = bikeIcon;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getBluetooth() {
        return bluetooth;
    }

    /**
     * Stores the value after AppUtils.formatBluetooth, the same step BikeInfo uses, while the
     * request side uses normalizeBluetooth instead.
     */
    public void setBluetooth(String value) {
        this.bluetooth = AppUtils.formatBluetooth(value);
    }
}
