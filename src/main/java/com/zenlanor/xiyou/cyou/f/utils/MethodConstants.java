/*
 * Holds the string values sent in request maps. Operation names go under Constant.METHOD, for
 * example GET_VERIFY_CODE for code requests and LOGIN for the login post. SMS and VOICE are sent
 * as the verifyType of a code request, and LOGIN also serves as its verifyMethod, so one value
 * plays two roles. Since these are interface fields, each is implicitly public, static and final
 * and can be used without an instance.
 */
package com.zenlanor.xiyou.cyou.f.utils;

public interface MethodConstants {

    /**
     * 登录
     */
    String LOGIN = "Login";
    /**
     * Logout operation name, alongside LOGIN.
     */
    String LOGOUT = "Logout";
    /**
     * 获取验证码
     */
    String GET_VERIFY_CODE = "GetVerifyCode";

    /**
     * verifyType for a text-message verification code.
     */
    String SMS = "sms";

    /**
     * verifyType for a spoken verification code, sent by the voice-code request.
     */
    String VOICE = "voice";

    /**
     * 跟据手机获取对应用户信息（急救箱，充值押金，优惠券）
     */
    String GET_USER_INFO = "GetUserInfo";
    /**
     * 接口：验证身份证信息
     */
    String AUTHIDCARD = "AuthIdCard";
    /**
     * 附近车辆
     */
    String GET_NEAR_BIKE_LIST = "GetNearBikeList";
    /**
     * 接口：块费用设定
     */
    String GET_RECHARGEDEF = "GetRechargeDef";
    /**
     * 接口：获取订单列表
     */
    String GET_BIKE_ORDER_LIST = "GetBikeOrderList";

    /**
     * 接口：上报车辆故障
     */
    String REPORT_FAULT = "ReportFault";

    /**
     * 接口：预解锁车辆
     */
    String PRE_UNLOC_KBIKE = "PreUnlockBike";

    /**
     * 获取账单列表
     */
    String GETBIL_LLIST = "GetBillList";
    /**
     * 获取一级反馈问题
     */
    String FEEDBACKPR = "FeedbackPR";
    /**
     * 接口：申请退款
     */
    String CHARGE_REFUND = "ChargeRefund";

    /**
     * 获取消息列表
     */
    String GET_MSG_LIST = "GetMsgList";

    /**
     * 获取单条消息信息
     */
    String GET_MSG_INFO = "GetMsgInfo";

    /**
     * 获取锁信息
     */
    String GET_LOCK_INFO = "GetLockInfo";

    /**
     * 接口：解锁车辆回调，开始计费
     */
    String UNLOCK_BIKE_NOTIFY = "UnlockBikeNotify";
    /**
     * 接口：锁车回调，结束计费
     */
    String LOCK_BIKE_NOTIFY = "LockBikeNotify";
    /**
     * 获取七牛云token
     */
    String GETQINIUTOKEN = "GetQiNiuToken";

    /**
     * 接口：获取车辆电子围栏
     */
    String GET_BIKE_FENCES = "GetBikeFences";

    /**
     * 接口：出围栏提醒
     */
    String BEYOND_FENCE_NOTIFY = "BeyondFenceNotify";

    /**
     * 上传电量
     */
    String POST_BATTERY = "PostBattery";
    /**
     * 预约车辆
     */
    String RESERVE_BIKE = "ReserveBike";
    /**
     * 上传订单轨迹
     */
    String UPLOAD_ORDER_TRAIL = "UploadOrderTrail";
}
