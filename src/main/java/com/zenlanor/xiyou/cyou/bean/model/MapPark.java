/*
 * Describes a parking area on the map. Its id, photo, description and centre coordinates come from
 * JSON, while radius and the big flag are set by the app and kept out of JSON. getLatLng builds
 * the map point on first use and caches it, and each coordinate setter clears that cache.
 */
package com.zenlanor.xiyou.cyou.bean.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.amap.api.maps.model.LatLng;

import java.io.Serializable;

@SuppressWarnings("unused")
public class MapPark implements Serializable {
    private static final long serialVersionUID = -2961812429487397039L;
    private int parkId;
    private String parkPhoto;
    private String parkIntro;
    private double poiLat;
    private double poiLng;
    /**
     * Excluded from JSON in both directions, so a parsed park has radius 0 and big false until the
     * app sets them.
     */
    @JSONField(deserialize = false, serialize = false)
    private int parkRadius;
    @JSONField(deserialize = false, serialize = false)
    private boolean big;
    @JSONField(serialize = false, deserialize = false)
    private LatLng latLng;

    public LatLng getLatLng() {
        if (latLng == null) {
            // Zero or negative coordinates count as unset and yield null without caching, so the
            // check repeats on later calls; this also rejects any point with a negative latitude
            // or longitude.
            if (poiLat > 0 && poiLng > 0) {
                latLng = new LatLng(poiLat, poiLng);
            }
        }
        return latLng;
    }

    public int getParkId() {
        return parkId;
    }

    public String getParkPhoto() {
        return parkPhoto;
    }

    public String getParkIntro() {
        return parkIntro;
    }

    public int getParkRadius() {
        return parkRadius;
    }

    public double getPoiLat() {
        return poiLat;
    }

    public double getPoiLng() {
        return poiLng;
    }

    public boolean isBig() {
        return big;
    }

    public void setBig(boolean big) {
        this.big = big;
    }

    public void setParkId(int parkId) {
        this.parkId = parkId;
    }

    public void setParkPhoto(String parkPhoto) {
        this.parkPhoto = parkPhoto;
    }

    public void setParkIntro(String parkIntro) {
        this.parkIntro = parkIntro;
    }

    public void setParkRadius(int parkRadius) {
        this.parkRadius = parkRadius;
    }

    public void setPoiLat(double poiLat) {
        this.poiLat = poiLat;
        latLng = null;
    }

    public void setPoiLng(double poiLng) {
        this.poiLng = poiLng;
        latLng = null;
    }
}
