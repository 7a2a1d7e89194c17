/*
 * Request for user data split into three parts, activity, base and last-order info, each given as
 * a list of strings. The three field names match those of GetUserInfoResult, whose fields hold the
 * returned parts.
 */
package com.zenlanor.xiyou.cyou.bean.http;

import java.util.List;

/**
 * Description:获取用户信息
 */
public class GetUserInfoParams extends BaseHttpParams {

    private static final long serialVersionUID = 8027399283410527355L;

    /**
     * Lists are kept by reference, not copied, and are null when unset.
     */
    private List<String> activityInfo;  //获取活动信息
    private List<String> baseInfo;      //获取用户基础信息
    private List<String> lastOrderInfo; //获取上一次订单

    public List<String> getActivityInfo() {
        return activityInfo;
    }

    public List<String> getBaseInfo() {
        return baseInfo;
    }

    public List<String> getLastOrderInfo() {
        return lastOrderInfo;
    }

    @Override
    public String getMethod() {
        return "GetUserInfo";
    }

    public void setActivityInfo(List<String> activityInfo) {
        this.activityInfo = activityInfo;
    }

    public void setBaseInfo(List<String> baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setLastOrderInfo(List<String> lastOrderInfo) {
        this.lastOrderInfo = lastOrderInfo;
    }
}
