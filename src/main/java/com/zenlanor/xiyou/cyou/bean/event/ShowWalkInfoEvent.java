/*
 * Mutable bundle filled through setters with bike info, a location text, a distance and XBoxInfo.
 * canSend reports whether the two required parts are present.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import com.zenlanor.xiyou.cyou.bean.model.BikeInfo;
import com.zenlanor.xiyou.cyou.bean.model.XBoxInfo;

import java.io.Serializable;

public class ShowWalkInfoEvent implements Serializable {

    private static final long serialVersionUID = -7794081708897967050L;

    private BikeInfo bikeInfo;
    private String locationInfo;
    private int distance;
    private XBoxInfo xBoxInfo;

    /**
     * Only bikeInfo and locationInfo are required, so distance may stay 0 and xBoxInfo null. For
     * example, an event with just those two setters called returns true.
     */
    public boolean canSend() {
        return bikeInfo != null && locationInfo != null;
    }

    public BikeInfo getBikeInfo() {
        return bikeInfo;
    }

    public int getDistance() {
        return distance;
    }

    public String getLocationInfo() {
        return locationInfo;
    }

    public XBoxInfo getXBoxInfo() {
        return xBoxInfo;
    }

    public void setBikeInfo(BikeInfo bikeInfo) {
        this.bikeInfo = bikeInfo;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setLocationInfo(String locationInfo) {
        this.locationInfo = locationInfo;
    }

    public void setXBoxInfo(XBoxInfo xBoxInfo) {
        this.xBoxInfo = xBoxInfo;
    }
}
