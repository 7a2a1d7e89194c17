/*
 * Request for the predefined recharge entries, carrying one optional lockNo string; getMethod
 * names it GetRechargeDef.
 */
package com.zenlanor.xiyou.cyou.bean.http;

/**
 * Description:获取预定义的充值数据
 */
public class GetRechargeDefParams extends BaseHttpParams {

    private static final long serialVersionUID = 8986728730030933563L;
    /**
     * Not validated, and null when never set.
     */
    private String lockNo;

    public String getLockNo() {
        return lockNo;
    }

    @Override
    public String getMethod() {
        return "GetRechargeDef";
    }

    public void setLockNo(String lockNo) {
        this.lockNo = lockNo;
    }
}
