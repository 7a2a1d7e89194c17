/*
 * Result of the PreUnlockBike check: bike and deposit info, battery data as a line and a map, a
 * full-distance string and a locally held bluetooth id. getPriceInfo reads through bikeInfo, and
 * setCellPowerMap copies its input into a key-sorted map.
 */
package com.zenlanor.xiyou.cyou.bean.http;

import com.alibaba.fastjson.annotation.JSONField;
import com.zenlanor.xiyou.cyou.bean.model.BikeInfo;
import com.zenlanor.xiyou.cyou.bean.model.DepositInfo;
import com.zenlanor.xiyou.cyou.bean.model.PriceInfo;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Description:前置开车检查合法性结果类
 */
public class PreUnlockBikeResult extends BaseHttpResult {

    private static final long serialVersionUID = -1409079920581842006L;
    private BikeInfo bikeInfo;
    private DepositInfo depositInfo;

    /**
     * Excluded from fastjson in both directions, so only a direct setBluetooth call fills it.
     */
    @JSONField(deserialize = false, serialize = false)
    private String bluetooth;

    private String cellPowerLine;
    private Map<String, String> cellPowerMap;
    private String fullDistance;

    public BikeInfo getBikeInfo() {
        return bikeInfo;
    }

    public String getBluetooth() {
        return bluetooth;
    }

    public String getCellPowerLine() {
        return cellPowerLine;
    }

    public Map<String, String> getCellPowerMap() {
        return cellPowerMap;
    }

    public DepositInfo getDepositInfo() {
        return depositInfo;
    }

    public String getFullDistance() {
        return fullDistance;
    }

    /**
     * Kept out of serialized JSON. bikeInfo must be set first, since with a null bikeInfo this
     * call throws.
     */
    @JSONField(serialize = false)
    public PriceInfo getPriceInfo() {
        return bikeInfo.getPriceInfo();
    }

    public void setBikeInfo(BikeInfo bikeInfo) {
        this.bikeInfo = bikeInfo;
    }

    public void setBluetooth(String bluetooth) {
        // Formats through AppUtils.formatBluetooth, whereas the params classes normalize through
        // AppUtils.normalizeBluetooth.
        this.bluetooth = AppUtils.formatBluetooth(bluetooth);
    }

    public void setCellPowerLine(String cellPowerLine) {
        this.cellPowerLine = cellPowerLine;
    }

    public void setCellPowerMap(Map<String, String> cellPowerMap) {
        if (cellPowerMap == null) {
            this.cellPowerMap = null;
        } else {
            // Copies into a TreeMap ordered by String.compareTo, so keys iterate in text order,
            // for example 10, 2, A, b. Later changes to the caller's map do not show here.
            this.cellPowerMap = new TreeMap<>(new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o1.compareTo(o2);
                }
            });
            // A null key in the input throws, because the comparator calls compareTo on it.
            this.cellPowerMap.putAll(cellPowerMap);
        }
    }

    public void setDepositInfo(DepositInfo depositInfo) {
        this.depositInfo = depositInfo;
    }

    public void setFullDistance(String fullDistance) {
        this.fullDistance = fullDistance;
    }
}
