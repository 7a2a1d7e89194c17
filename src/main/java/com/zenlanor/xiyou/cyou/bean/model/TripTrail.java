package com.zenlanor.xiyou.cyou.bean.model;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * One recorded point of an order's trail.
 */
@Table("TripTrail")
public class TripTrail implements Serializable {

    private static final long serialVersionUID = 5563046725194386618L;

    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;
    private long orderId;
    private double latitude;
    private double longitude;
    /**
     * When the point was recorded, in milliseconds.
     */
    private long time;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * The point as text for the server: [time, longitude, latitude], or [time, latitude,
     * longitude] with latitudeFirst.
     */
    public String[] toStringArray(boolean latitudeFirst) {
        String lat = String.valueOf(latitude);
        String lng = String.valueOf(longitude);
        return latitudeFirst ? new String[]{String.valueOf(time), lat, lng}
                : new String[]{String.valueOf(time), lng, lat};
    }

    /**
     * The point in the order's trailMeta form: [time, longitude, latitude].
     */
    public Number[] toNumberArray() {
        return new Number[]{time, longitude, latitude};
    }
}
