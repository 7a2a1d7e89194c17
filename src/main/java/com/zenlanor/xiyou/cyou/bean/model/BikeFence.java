/*
 * Named parking fence whose polygon arrives as a list of string pairs and is turned into map
 * LatLng points on demand. getFencesLatLng parses every usable pair, getFirstLatLng stops after
 * the first pair that parses, and getKey builds a polyline string from the parsed points once and
 * caches it. setPolygon clears that cache, so the key follows the current polygon.
 */
package com.zenlanor.xiyou.cyou.bean.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.amap.api.maps.model.LatLng;
import com.zenlanor.xiyou.cyou.common.util.LogUtil;
import com.zenlanor.xiyou.cyou.util.BikeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BikeFence implements Serializable {

    private static final String TAG = BikeFence.class.getSimpleName();
    private static final long serialVersionUID = 4740624808197374976L;
    private String name;
    private List<String[]> polygon;
    /**
     * Cached result of getKey; null means it has not been built since the last setPolygon.
     */
    private String key;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String[]> getPolygon() {
        return polygon;
    }

    public void setPolygon(List<String[]> polygon) {
        this.polygon = polygon;
        this.key = null;
    }

    /**
     * Each entry must be exactly two strings, longitude first and latitude second, swapped into
     * LatLng(lat, lng). Null entries and entries of another length are skipped, as are entries
     * that fail to parse, which are logged; the list can be shorter than polygon or empty, but is
     * never null. With onlyFirst the loop stops after the first entry that parses: for [null,
     * ["x","1"], ["120.1","30.2"]] it returns only LatLng(30.2, 120.1).
     */
    @JSONField(serialize = false)
    private List<LatLng> getFencesLatLng(boolean onlyFirst) {
        List<LatLng> positions = new ArrayList<LatLng>();
        if (polygon != null && !polygon.isEmpty()) {
            for (String[] pos : polygon) {
                if (pos != null && pos.length == 2) {
                    try {
                        double lng = Double.parseDouble(pos[0]);
                        double lat = Double.parseDouble(pos[1]);
                        positions.add(new LatLng(lat, lng));
                        if (onlyFirst) {
                            break;
                        }
                    } catch (Exception e) {
                        LogUtil.error(TAG, "Illegal fence coordinates", e);
                    }
                }
            }
        }
        return positions;
    }

    /**
     * Derived values like this list and the key are kept out of JSON output.
     */
    @JSONField(serialize = false)
    public List<LatLng> getFencesLatLng() {
        return getFencesLatLng(false);
    }

    @JSONField(serialize = false)
    public LatLng getFirstLatLng() {
        List<LatLng> positions = getFencesLatLng(true);
        return (positions == null || positions.isEmpty()) ? null : positions.get(0);
    }

    /**
     * Computed from all parsed points on the first call and reused until setPolygon resets it.
     */
    @JSONField(serialize = false)
    public String getKey() {
        if (key == null) {
            key = BikeUtils.toPolylineString(getFencesLatLng());
        }
        return key;
    }
}
