/*
 * Response holding up to three parts of user data, an ActivityData, a UserInfo and the last
 * OrderInfo, under the same names the GetUserInfoParams request uses. Each is a plain reference
 * that is set and returned as is.
 */
package com.zenlanor.xiyou.cyou.bean.http;

import com.zenlanor.xiyou.cyou.bean.model.ActivityData;
import com.zenlanor.xiyou.cyou.bean.model.OrderInfo;
import com.zenlanor.xiyou.cyou.bean.model.UserInfo;

/**
 * Description:获取用户信息
 */
public class GetUserInfoResult extends BaseHttpResult {

    private static final long serialVersionUID = 1773062172191477593L;

    private ActivityData activityInfo;  //活动信息
    private UserInfo baseInfo;          //用户基础信息
    /**
     * Null unless set, so readers must check it before use.
     */
    private OrderInfo lastOrderInfo;    //上一次订单信息

    public ActivityData getActivityInfo() {
        return activityInfo;
    }

    public UserInfo getBaseInfo() {
        return baseInfo;
    }

    public OrderInfo getLastOrderInfo() {
        return lastOrderInfo;
    }

    public void setActivityInfo(ActivityData activityInfo) {
        this.activityInfo = activityInfo;
    }

    public void setBaseInfo(UserInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setLastOrderInfo(OrderInfo lastOrderInfo) {
        this.lastOrderInfo = lastOrderInfo;
    }
}
