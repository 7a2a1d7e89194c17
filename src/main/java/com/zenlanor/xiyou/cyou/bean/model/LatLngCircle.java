/*
 * Serializable circle given by a centre latitude and longitude and a radius, with getCenterLatLng
 * building an AMap LatLng from the stored centre.
 */
package com.zenlanor.xiyou.cyou.bean.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.amap.api.maps.model.LatLng;

import java.io.Serializable;

public class LatLngCircle implements Serializable {

    private static final long serialVersionUID = -3192662208658110325L;
    private double poiLat;
    private double poiLng;
    private double radius;

    /**
     * Builds a new LatLng on each call and is kept out of JSON output; a centre that is never set
     * gives LatLng(0, 0).
     */
    @JSONField(serialize = false)
    public LatLng getCenterLatLng() {
        return new LatLng(poiLat, poiLng);
    }

    public double getPoiLat() {
        return poiLat;
    }

    public void setPoiLat(double poiLat) {
        this.poiLat = poiLat;
    }

    public double getPoiLng() {
        return poiLng;
    }

    public void setPoiLng(double poiLng) {
        this.poiLng = poiLng;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }
}
