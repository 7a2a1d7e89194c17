/*
 * Holds shared keys for preferences and request parameters, fixed strings, server address options
 * and getBaseUrl, which picks a server from a saved setting. Most fields are public static but not
 * final, so any code can reassign them at runtime.
 */
package com.zenlanor.xiyou.cyou.f.utils;

import com.zenlanor.xiyou.cyou.app.CyouApplication;

public class Constant {
	public static String IS_FIRST  = "is_first";
	public static String IS_FIRST_SHOWBANNER  = "is_first_show_banner";
	/**
	 * Used both as the preference key for the saved token and as the request parameter name that
	 * carries it.
	 */
	public static String TOKEN = "token";
	public static final String MOBILE = "mobile";
	public static final String TAG = "tag";
	public static final String VERIFY_CODE = "verifyCode";
	public static final String VERIFY_TYPE = "verifyType";
	public static final String VERIFY_MOBILE = "verifyMobile";
	public static final String VERIFY_METHOD = "verifyMethod";
	public static final String INVITE_CODE = "inviteCode";
	public static final String SCAN_QR = "scanQr";
	public static final String OUT_CELL_POWER = "outCellPower";
	public static final String FULL_DISTANCE = "fullDistance";
	public static final String START_TIME = "start_time";
	public static final String CLOSE = "关闭";

    /** 线上环境 */
    public static String TO_PUB = "https://api.rideshare.example/";
	/** 准生产环境 */
    public static String TO_PRE = "http://203.0.113.10:90/api.rideshare.example/";
	/** 测试环境  http API */
    public static String TO_TEST = "http://203.0.113.10/api.rideshare.example/";
    /** 邀请好友 */
	public static String INVITEFRIEND = "http://m.rideshare.example/views/app/shareUserOut.html";

	/**
	 * Set once at class load to the value TO_PUB has then; it is not linked to getBaseUrl and does
	 * not follow later changes to TO_PUB.
	 */
	public static String BASE_URL = Constant.TO_PUB;

	/** 用户服务协议 */
	public static String USER_INDEX_WEB = "http://m.rideshare.example/views/app/userAgreement.html";
	/** 押金退款协议 */
	public static String USER_RECHARGE_WEB = "http://m.rideshare.example/views/app/rechargeAgreement.html";
	/** 七牛地址 */
	public static String qiniuImgUrl = "http://images.rideshare.example/";

	/**
	 * Sent as the version parameter in the requests built in these files.
	 */
	public static String VERSION = "cyou_1.2.6";
	public static final String PUSH_CLIENT_ID = "pushClientId";

	/**
	 * 支付相关常量
	 */
	public static String ALIPAY = "支付宝";
	public static String WEIXINPAY = "微信";
	public static String IS_LOCKED = "锁定";
	public static String IS_OPEN = "打开";
	public  static String APP_ID = "YOUR_WECHAT_APP_ID";
	public static String WEI_XIN_PAY = "微信";

    /**
     * 请求后台的相关参数
     */
    public static String METHOD = "method";
    public static String KEY_VERSION = "version";
    public static String BLUE_TOOTH = "blueTooth";
    public static String POI_LNG = "poiLng";
    public static String POI_LAT = "poiLat";
    public static String USER_NAME = "userName";
	public static String POST_Add = "postAddr";
    public static String OFFSET = "offset";

	public static final String BLUE = "blue";

	public static String PAYTYPE  = "payType";

	public static String DEPOSIT_REFUND = "押金退款";

	public static String PHONE = "phone";

    public static String ORDER_ID = "orderId";

	public static String ON_RIDING = "进行中";
	public static String REAL_NAME_CONFIRM_FLAG = "flag";

    public static String LOCK_NO = "lockNo";

    /**
     * Has no modifiers, so it is a package-private instance field and cannot be read statically
     * like the others.
     */
    String LOCKNO = "lockNo";

    /**
     * Preference key read by getBaseUrl to choose the server.
     */
    public static String SERVICE_TAG = "service_tag";
    public static String ORDER_TOPUB = "order@topub";
    public static String ORDER_TOPRE = "order@topre";
    public static String ORDER_TOTEST = "order@totest";

	/**
	 * Maps the saved SERVICE_TAG value: "0" or a missing value gives TO_PUB, "1" gives TO_PRE, "2"
	 * gives TO_TEST, and any other value falls back to TO_PUB. It uses the application instance,
	 * so it needs no Context, and reads the preference up to three times.
	 */
	public static String getBaseUrl() {
		if (SharePreUtil.getString(CyouApplication.getInstance(), SERVICE_TAG, "0").equals("0")) {
			return TO_PUB;
		} else if (SharePreUtil.getString(CyouApplication.getInstance(), SERVICE_TAG, "0").equals("1")) {
			return TO_PRE;
		} else if (SharePreUtil.getString(CyouApplication.getInstance(), SERVICE_TAG, "0").equals("2")) {
			return TO_TEST;
		}
		return TO_PUB;
	}
}
