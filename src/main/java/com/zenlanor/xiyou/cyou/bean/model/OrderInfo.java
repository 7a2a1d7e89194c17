/*
 * Ride order that is parsed from JSON and stored by LiteOrm as a row keyed by orderId, whose value
 * the caller assigns. Besides the server fields it carries local state: balance, lockFail,
 * trailMeta and xbox are not table columns, and beyondFenceWarned and lockFail are not in JSON.
 * Trail points travel in trailMeta as arrays of time, longitude and latitude; getTripTrails
 * unpacks them into TripTrail objects and setTripTrails packs them back. Order state is tested by
 * comparing orderState with fixed strings, and the bike version is derived from deviceNo and
 * bluetooth on each call.
 */
package com.zenlanor.xiyou.cyou.bean.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.LogUtil;
import com.zenlanor.xiyou.cyou.util.AppConstants;
import com.zenlanor.xiyou.cyou.util.BikeUtils;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
@Table("OrderInfo")
public class OrderInfo implements Serializable {
    private static final long serialVersionUID = -5559381526137895012L;
    private static final String TAG = "OrderInfo";
    private String actualFee;

    /**
     * Not a table column, so it is null on an order loaded from the database.
     */
    @Ignore
    private Integer balance;

    /**
     * Kept out of JSON but still a table column, so the warning flag survives a save and reload.
     */
    @JSONField(serialize = false, deserialize = false)
    private boolean beyondFenceWarned;

    /**
     * 单车图标
     */
    private String bikeIcon;

    /**
     * 单车id
     */
    private long bikeId;

    /**
     * Mapped to the JSON key blueTooth in both directions.
     */
    @JSONField(name = "blueTooth")
    private String bluetooth;

    /**
     * 预约时间
     */
    private String bookTime;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 单车编号
     */
    private String deviceNo;

    /**
     * updateDistance only ever raises this value, while setDistance overwrites it outright.
     */
    private int distance;

    private double endLat;

    private double endLng;

    /**
     * 结束时间
     */
    private String endTime;

    /**
     * Neither in JSON nor in the table, so the flag lasts only as long as this object.
     */
    @JSONField(serialize = false, deserialize = false)
    @Ignore
    private boolean lockFail;

    /**
     * 锁ID
     */
    private long lockId;

    /**
     * 锁号
     */
    private String lockNo;

    /**
     * 订单ID
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private long orderId;

    /**
     * 订单状态
     */
    private String orderState;

    /**
     * 罚款
     */
    private String punishFee;

    /**
     * 实付
     */
    private String realPayFee;

    private double startLat;

    private double startLng;

    private String startTime;

    /**
     * Not a table column, so trail points are empty on an order loaded from the database until set
     * again.
     */
    @Ignore
    private List<Number[]> trailMeta;

    @Ignore
    private XBoxInfo xbox;

    public String getActualFee() {
        return actualFee;
    }

    public Integer getBalance() {
        return balance;
    }

    public String getBikeIcon() {
        return bikeIcon;
    }

    public long getBikeId() {
        return bikeId;
    }

    @JSONField(serialize = false)
    public AppConstants.BikeVersion getBikeVersion() {
        // Derived on every call and never stored, so it follows later changes to deviceNo or
        // bluetooth.
        return BikeUtils.getBikeVersion(deviceNo, bluetooth);
    }

    public String getBluetooth() {
        return bluetooth;
    }

    public String getBookTime() {
        return bookTime;
    }

    @Deprecated
    public String getCreateTime() {
        return createTime;
    }

    public String getDeviceNo() {
        return deviceNo;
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

    public long getLockId() {
        return lockId;
    }

    public String getLockNo() {
        return lockNo;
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

    public List<Number[]> getTrailMeta() {
        return trailMeta;
    }

    @JSONField(serialize = false)
    public List<TripTrail> getTripTrails() {
        List<TripTrail> result = new ArrayList<>();
        if (trailMeta != null && !trailMeta.isEmpty()) {
            for (Number[] trailData : trailMeta) {
                // Entries that are null or not exactly three long are skipped without logging;
                // only failures during conversion are logged.
                if (trailData != null && trailData.length == 3) {
                    try {
                        // The array order is time, longitude, latitude: {1000, 120.5, 30.2} gives
                        // time 1000, longitude 120.5 and latitude 30.2.
                        long time = trailData[0].longValue();
                        double lng = trailData[1].doubleValue();
                        double lat = trailData[2].doubleValue();
                        TripTrail trail = new TripTrail();
                        trail.setLatitude(lat);
                        trail.setLongitude(lng);
                        trail.setTime(time);
                        // Each point carries this order's id, so the points can be matched back to
                        // the order.
                        trail.setOrderId(orderId);
                        result.add(trail);
                    } catch (Exception e) {
                        LogUtil.error(TAG, "Illegal trail data", e);
                    }
                }
            }
        }
        return result;
    }

    public XBoxInfo getXbox() {
        return xbox;
    }

    public boolean isBeyondFenceWarned() {
        return beyondFenceWarned;
    }

    @JSONField(serialize = false)
    public boolean isClosed() {
        // A null state counts as not closed, and the match is exact and case-sensitive, as in
        // isHolding and isRiding.
        return orderState != null && orderState.equals("\u5df2\u5173\u95ed");
    }

    @JSONField(serialize = false)
    public boolean isHolding() {
        return orderState != null && orderState.equals("\u4e34\u505c\u4e2d");
    }

    public boolean isLockFail() {
        return lockFail;
    }

    @JSONField(serialize = false)
    public boolean isRiding() {
        return orderState != null && orderState.equals("\u8fdb\u884c\u4e2d");
    }

    @JSONField(serialize = false)
    public boolean isRidingOrHolding() {
        // True when either isRiding or isHolding matches the current state.
        return isRiding() || isHolding();
    }

    public void setActualFee(String actualFee) {
        this.actualFee = actualFee;
    }

    public void setBalance(Integer balance) {
        this.balance = balance;
    }

    public void setBeyondFenceWarned(boolean beyondFenceWarned) {
        this.beyondFenceWarned = beyondFenceWarned;
    }

    public void setBikeIcon(String bikeIcon) {
        // The first non-empty value wins: once an icon is set, later calls, including ones made
        // while parsing JSON, leave it unchanged.
        if (TextUtils.isEmpty(this.bikeIcon)) this.bikeIcon = bikeIcon;
    }

    public void setBikeId(long bikeId) {
        this.bikeId = bikeId;
    }

    /**
     * Stores the formatted address, not the raw argument, so the getter never returns the
     * value passed in.
     */
    public void setBluetooth(String channelNo) {
        // The stored value is what AppUtils.formatBluetooth returns, and getBikeVersion reads that
        // stored value.
        this.bluetooth = AppUtils.formatBluetooth(channelNo);
    }

    public void setBookTime(String bookTime) {
        this.bookTime = bookTime;
    }

    @Deprecated
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    @Deprecated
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

    public void setLockFail(boolean lockFail) {
        this.lockFail = lockFail;
    }

    public void setLockId(long lockId) {
        this.lockId = lockId;
    }

    public void setLockNo(String lockNo) {
        this.lockNo = lockNo;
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

    public void setTrailMeta(List<Number[]> trailMeta) {
        this.trailMeta = trailMeta;
    }

    /**
     * Excluded from JSON parsing, so incoming data fills trailMeta directly rather than passing
     * through this method.
     */
    @JSONField(deserialize = false)
    public void setTripTrails(List<TripTrail> lines) {
        // A null or empty argument leaves trailMeta as an empty list rather than null, which
        // getTripTrails treats as no points.
        List<Number[]> result = new ArrayList<>();
        if (lines != null && !lines.isEmpty()) {
            for (TripTrail trail : lines) {
                result.add(trail.toNumberArray());
            }
        }
        trailMeta = result;
    }

    public void setXbox(XBoxInfo box) {
        xbox = box;
    }

    /**
     * 更新骑行里程数，只保留较大值
     *
     * @param distance 里程数
     */
    public void updateDistance(int distance) {
        // A current 1200 with an incoming 900 keeps 1200; an incoming 1500 replaces it, so the
        // stored distance never decreases.
        this.distance = Math.max(distance, this.distance);
    }
}
