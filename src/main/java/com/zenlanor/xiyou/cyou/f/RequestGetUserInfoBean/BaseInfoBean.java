/*
 * Holds one string array of base info, set by the constructor.
 */
package com.zenlanor.xiyou.cyou.f.RequestGetUserInfoBean;

public class BaseInfoBean {
    String[] baseInfo;

    public BaseInfoBean(String[] baseInfo) {
        this.baseInfo = baseInfo;
    }
}
