/*
 * Holds one Bluetooth lock seen during a scan. Its name, MAC address and bike version are fixed at
 * construction, while signal-strength readings build up through appendRssi. The mean and variance
 * of those readings are computed on first request and cached in boxed fields. appendRssi clears
 * both caches, so the next getter call recomputes from the whole list. Because the constructor
 * appends the first reading, the list is non-null and holds at least one entry after construction.
 */
package com.zenlanor.xiyou.cyou.bean.model;

import android.bluetooth.BluetoothDevice;

import com.zenlanor.xiyou.cyou.util.AppConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙锁连接配置类
 */
public class LockParams implements Serializable {
    private static final long serialVersionUID = 6723694871387357450L;
    private final String name;
    private final String mac;
    private final AppConstants.BikeVersion version;
    /**
     * Created on the first append; the constructor appends, so it is never null once construction
     * finishes.
     */
    private List<Integer> rssiList;
    private BluetoothDevice device;
    /**
     * Null means no cached value; every appendRssi call resets it, together with rssiVariance.
     */
    private Float averageRssi;
    private Float rssiVariance;

    public LockParams(String name, String mac, AppConstants.BikeVersion version, int rssi) {
        this.name = name;
        this.mac = mac;
        this.version = version;
        appendRssi(rssi);
    }

    public void appendRssi(int itemRssi) {
        if (rssiList == null) {
            rssiList = new ArrayList<>();
        }
        // Clearing both caches here stops the getters from returning statistics that leave out the
        // new reading.
        averageRssi = null;
        rssiVariance = null;
        rssiList.add(itemRssi);
    }

    public float getAverageRssi() {
        if (averageRssi == null) {
            int total = 0;
            for (Integer item : rssiList) {
                total += item;
            }
            // The int total is cast to float before dividing, so fractions survive: readings -60
            // and -71 give -131 / 2 = -65.5.
            averageRssi = (float) total / rssiList.size();
        }
        return averageRssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public List<Integer> getRssiList() {
        return rssiList;
    }

    public float getRssiVariance() {
        if (rssiVariance == null) {
            // -1 is cached as the result for an empty list, since a real variance is never
            // negative.
            rssiVariance = -1f;
            if (rssiList.isEmpty()) {
                return rssiVariance;
            }
            float rssiAverage = getAverageRssi();
            float sum = 0f;
            for (Integer item : rssiList) {
                sum += Math.pow(item - rssiAverage, 2);
            }
            // Population variance, divided by n rather than n-1: for -60 and -70 the mean is -65,
            // each squared difference is 25, so the result is 50 / 2 = 25.
            rssiVariance = sum / rssiList.size();
        }
        return rssiVariance;
    }

    public AppConstants.BikeVersion getVersion() {
        return version;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }
}
