/*
 * Request for a verification code: the phone number, the delivery type and the name of the call
 * the code is for. The public constants give the accepted type strings and the login call name,
 * but the setters take any string.
 */
package com.zenlanor.xiyou.cyou.bean.http;

/**
 * Description:获取验证码
 */
public class GetVerifyCodeParams extends BaseHttpParams {

    private static final long serialVersionUID = -2057387865855446393L;

    public static final String VERIFY_TYPE_SMS = "sms";
    public static final String VERIFY_TYPE_IMAGE = "image";
    public static final String VERIFY_TYPE_VOICE = "voice";
    /**
     * Same text as LoginParams.getMethod(), tying a requested code to the Login call.
     */
    public static final String VERIFY_METHOD_LOGIN = "Login";

    private String verifyType;    //验证类型。sms短信，image图片，voice语音
    private String verifyMobile;    //用户手机号
    private String verifyMethod;    //获取验证码的接口

    @Override
    public String getMethod() {
        return "GetVerifyCode";
    }

    public String getVerifyMethod() {
        return verifyMethod;
    }

    public String getVerifyMobile() {
        return verifyMobile;
    }

    public String getVerifyType() {
        return verifyType;
    }

    public void setVerifyMethod(String verifyMethod) {
        this.verifyMethod = verifyMethod;
    }

    public void setVerifyMobile(String verifyMobile) {
        this.verifyMobile = verifyMobile;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }
}
