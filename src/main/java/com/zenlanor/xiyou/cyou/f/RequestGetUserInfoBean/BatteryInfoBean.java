/*
 * Holds one string array of battery info, set by the constructor.
 */
package com.zenlanor.xiyou.cyou.f.RequestGetUserInfoBean;

public class BatteryInfoBean {
    String[] batteryInfo;

    public BatteryInfoBean(String[] batteryInfo) {
        this.batteryInfo = batteryInfo;
    }
}
