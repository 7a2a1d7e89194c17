/*
 * Groups a method name, version and token with four string arrays of info sections into one
 * object. Every field is private, is set only by the constructor, and has no getter or setter.
 */
package com.zenlanor.xiyou.cyou.f.RequestGetUserInfoBean;

public class Test {
    private String method;
    private String version;
    private String token;
    private String[] baseInfo;
    private String[] orderInfo;
    private String[] batteryInfo;
    private String[] msgInfo;

    public Test(String method, String version, String token, String[] baseInfo, String[] orderInfo, String[] batteryInfo, String[] msgInfo) {
        this.method = method;
        this.version = version;
        this.token = token;
        this.baseInfo = baseInfo;
        this.orderInfo = orderInfo;
        this.batteryInfo = batteryInfo;
        this.msgInfo = msgInfo;
    }
}
